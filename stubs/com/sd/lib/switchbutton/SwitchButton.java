// Stand-in for the switch-button library: the switch interface, whose nested callback hears state
// changes.
package com.sd.lib.switchbutton;

public interface SwitchButton {

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean checked, SwitchButton view);
    }
}
