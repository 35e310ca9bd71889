package wellelin.ble.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size is capped by setMaxTextSize and shrinks until the text fits its width.
 */
public class ResizeTextView extends TextView {
	private float maxTextSize;

	public ResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size from the layout is the cap until setMaxTextSize replaces it.
		maxTextSize = getTextSize();
	}

	public void setMaxTextSize(float size) {
		maxTextSize = size;
		fit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w);
	}

	private void fit(int width) {
		// Before the first layout the width is unknown, so only the cap applies.
		int room = width - getPaddingLeft() - getPaddingRight();
		float size = maxTextSize;
		// Starts again from the cap each time, so a wider view lets the text grow back.
		getPaint().setTextSize(size);
		while (room > 0 && size > 1 && getPaint().measureText(getText().toString()) > room) {
			// Shrinks 1 px per step and stops at 1 px.
			getPaint().setTextSize(--size);
		}
		// Pixels, because Paint sizes are in pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
