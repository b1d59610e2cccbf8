/*
 * A full-screen view that floods its whole canvas with one translucent colour from the shared
 * settings in commonStuff, or with fully transparent black while llserv.llDisabled is set.
 */
package pena.lsaverf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

class LLView extends ViewGroup {


    private Paint mLoadPaint;

    public LLView(Context context) {
        super(context);

        mLoadPaint = new Paint();
        mLoadPaint.setAntiAlias(false);
        mLoadPaint.setDither(false);
        mLoadPaint.setMaskFilter(null);
    }

    /**
     * Left empty because the view never adds children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
        if (llserv.llDisabled == false) {
        mLoadPaint.setARGB(commonStuff.shalpha, commonStuff.shR, commonStuff.shG, commonStuff.shB);}
        else mLoadPaint.setARGB(0,0,0,0);
        canvas.drawPaint(mLoadPaint);
    }
}
