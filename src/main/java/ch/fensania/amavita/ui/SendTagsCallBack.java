/*
 * Callback for a task's start, end and integer status changes.
 */
package ch.fensania.amavita.ui;

public interface SendTagsCallBack {
    void onTaskStarts();
    void onTaskEnds();
    void onStatusChange(int newStatus);
}
