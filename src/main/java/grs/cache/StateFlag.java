/*
 * Holds a state code that starts at 3, where only 1 counts as ready.
 */
package grs.cache;

public class StateFlag {
    private int state = 3;

    public void setState(int state) {
        this.state = state;
    }

    public boolean isReady() {
        return state == 1;
    }
}
