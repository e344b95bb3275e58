/*
 * Two hooks a fragment implements for being resumed or paused.
 */
package ch.fensania.amavita.ui;

public interface IFragmentLifecycle {
    public void onResumeFragment();
    public void onPauseFragment();
}
