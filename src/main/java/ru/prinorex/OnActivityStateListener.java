package ru.prinorex;

import android.os.Bundle;

/**
 * Прослушиватель событий состояния Activity
 **/
public interface OnActivityStateListener
{
    /**
     * Вызывается при создании приложения
     * @param savedInstanceState - состояние приложения
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Вызывается при удалении приложения из памяти
     */
    void onDestroy();

    /**
     * Вызывается при работе приложения с малым объемом оперативной памяти?
     */
    void onLowMemory();

    /**
     * Вызывается при паузе приложения
     */
    void onPause();

    /**
     * Вызывается при запуске приложения
     */
    void onStart();

    /**
     * Вызывается при остановке приложения
     */
    void onStop();

    /**
     * Вызывается при смене ориентации экрана
     * @param oldScreenOrientation - предыдущая ориентация
     * @param newScreenOrientation - новая ориентация
     */
    void onScreenOrientationChanged(int oldScreenOrientation, int newScreenOrientation);

    /**
     * Вызывается при пробуждении приложения
     */
    void onResume();

    /**
     * Вызывается при сохранении состояния приложения
     */
    void onSaveApplicationState();

    /**
     * Вызывается при восстановлении состояния приложения
     */
    void onRestoreApplicationState();
}
