package ru.prinorex;

import android.content.Intent;

/**
 * Слушатель результата активности
 **/
public interface OnActivityResultListener
{
    /**
     * Вызывается при возврате результата в основную activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Вызывается при получение нового интента
     * @param intent - интент
     */
    void onNewIntent(Intent intent);
}
