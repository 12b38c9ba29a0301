/*
 * Stand-in for appcompat-v7's AppCompatButton: appcompat is served only as an AAR, which Maven
 * puts on no class path. It is a plain Button.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {
    public AppCompatButton(Context context) {
        super(context);
    }

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
