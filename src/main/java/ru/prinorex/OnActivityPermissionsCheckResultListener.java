package ru.prinorex;

/**
 * определяет слушателя обработки результата запроса прав
 **/
public interface OnActivityPermissionsCheckResultListener
{
    /**
     * Обработчик запроса на проверку прав
     *
     * @param requestCode - код запроса на проверку прав
     * @param permissions - запрошенные права
     * @param grantResults - результат проверки
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
