package app.sync;

import b5.f_2;

/**
 * onTick receives the count chosen by the presenter, not a tick number.
 */
public interface TickListener extends f_2 {

    void onTick(long tick);
}
