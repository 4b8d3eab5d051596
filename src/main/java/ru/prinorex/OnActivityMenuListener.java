package ru.prinorex;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Слушатель событий меню
 **/
public interface OnActivityMenuListener
{
    /**
     * Вызывается при формировании меню
     * @param menu - меню
     * @return - признак формирования меню успешного
     */
    boolean onCreateOptionsMenu(Menu menu);

    /**
     * Вызывается при необходимости обновления элементов меню
     * @param menu - меню
     * @return - признак обновления меню успешного
     */
    boolean onPrepareOptionsMenu(Menu menu);

    /**
     * Обработчик выбора элемента
     * @param featureId - идентификатор обработки вызова menu item
     * @param item - выбранный элемент
     * @return - результат обработки
     */
    boolean onMenuItemSelected(int featureId, MenuItem item);

    /**
     * Вызывается при необходимости показа меню
     * @param featureId - идентификатор обработки открытия меню
     * @param menu - меню
     * @return - результат обработки
     */
    boolean onMenuOpened(int featureId, Menu menu);

    /**
     * Вызывается при закрытии меню параметров. Данный метод не вызывается при закрытии PopUp меню
     * @param menu - меню параметров
     */
    void onOptionsMenuClosed(Menu menu);
}
