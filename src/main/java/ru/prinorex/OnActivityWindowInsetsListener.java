package ru.prinorex;

/**
 * Слушатель изменения размеров системного ui android
 **/
public interface OnActivityWindowInsetsListener
{
    /**
     * Вызывается после каждого прохода insets
     * @param left - отступ слева
     * @param top - отступ сверху
     * @param right - отступ справа
     * @param bottom - отступ снизу
     */
    void onChanged(int left, int top, int right, int bottom);
}
