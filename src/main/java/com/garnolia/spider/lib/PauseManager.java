/*
 * Counts pause requests and calls pause only when the count goes from 0 to 1, and unpause only
 * when it goes from 1 to 0. The count starts at 1, so the first unrequestPause unpauses.
 */
package com.garnolia.spider.lib;

public class PauseManager {
    public interface Pausable
    {
        public void pause();
        public void unpause();
    }

    private int pendingPauses;
    private Pausable pausable;

    public PauseManager( Pausable pausable )
    {
        pendingPauses = 1;
        this.pausable = pausable;
    }

    public void requestPause()
    {
        // Post-increment compares the old count, e.g. 0 becomes 1 and pauses, while 1 becomes 2
        // with no call.
        if ( pendingPauses++ == 0 )
        {
            pausable.pause();
        }
    }

    public void unrequestPause()
    {
        if( --pendingPauses == 0 )
        {
            pausable.unpause();
        }
    }
}
