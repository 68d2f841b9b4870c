// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout): one tab, its title as text, a bar in the indicator colour on its left while checked.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView {
    private final Paint indicator = new Paint();
    private boolean checked;

    public TabView(Context context, CharSequence title) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setChecked(boolean checked, int indicatorColor) {
        this.checked = checked;
        indicator.setColor(indicatorColor);
        setTextColor(checked ? indicatorColor : 0xFF666666);
        setBackgroundColor(checked ? Color.WHITE : Color.TRANSPARENT);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawRect(0, 0, 3 * getResources().getDisplayMetrics().density, getHeight(), indicator);
        }
    }
}
