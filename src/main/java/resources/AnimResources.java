/*
 * Re-exports animation and animator resource ids as static fields referenced through this class.
 */
package resources;

import ru.prideren.englishwords.R;

public final class AnimResources {
    public static int bottom_button_shadow = R.animator.bottom_button_shadow;
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
    public static int hold = R.anim.hold;

}
