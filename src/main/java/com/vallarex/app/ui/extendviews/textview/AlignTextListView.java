/*
 * Draws text one character at a time so that each wrapped line fills the available width,
 * spreading the leftover space between characters. The last line of each paragraph is not
 * stretched and is placed left, centre or right instead. onLayout splits the text on newlines,
 * wraps each paragraph into lines by its own measuring, and records paragraph-end indices. It also
 * measures the same text in a throwaway TextView to get a per-line height, then pads the bottom so
 * the view's height matches the self-wrapped line count. onDraw reads lines, paragraphEnds,
 * lineHeight and extraLineSpacing, so it depends on a layout pass having run first. setText marks
 * the text for rewrapping and records foreground colour ranges, which onDraw matches against a
 * running character offset.
 */
package com.vallarex.app.ui.extendviews.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.nktt.R;

import java.util.ArrayList;
import java.util.List;

public class AlignTextListView  extends TextView {

    private AlignTextListView$Align align = AlignTextListView$Align.ALIGN_LEFT;// 对齐方式
    private float extraLineSpacing;// 额外的每行行距
    private float lineSpacingMultiplier = 1.0f;// 行距的倍数
    private float lineSpacingExtra;// 额外的行距

    private float lineHeight;// 行高

    private int availableWidth;// 控件有效宽度
    /**
     * Wrapped display lines built by wrapText; an empty paragraph contributes one "\n" entry.
     */
    private List<String> lines = new ArrayList<String>();
    /**
     * Indices into lines of the last line of each non-empty paragraph; these lines are aligned
     * rather than stretched, and they add one extra offset for their newline.
     */
    private List<Integer> paragraphEnds = new ArrayList<Integer>();
    private boolean needsLayout = true;// 是否需要重新布局

    private int measuredTextHeight = 0;// 计算后的文字总高度
    private int measuredLineCount = 0;// 计算后的文字行数

    private int originalPaddingBottom = 0;// 原始的底部padding
    /**
     * Set just before the internal setPadding call so that call leaves originalPaddingBottom
     * untouched; setPadding clears it again.
     */
    private boolean paddingAdjusting = false;// 正在进行适配setPadding的标志位
    /**
     * Size of lines after the last wrap, including the "\n" entries for empty paragraphs.
     */
    public int totalLineCount = 0;//总行数
    
    /**
     * Offset into the whole text of the character being drawn, matched against colorSpans; onDraw
     * sets it back to 0 when it finishes.
     */
    private int charIndex = 0;//字符Index
    

    private ArrayList<ColorSpanRange> colorSpans = new ArrayList<>();//跟色的字符范围信息
    

    public AlignTextListView(Context context) {
        super(context);
        this.setTextIsSelectable(false);
        setTypeface(VallarexApp.getTypeface());
    }

    public AlignTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextIsSelectable(false);
        setTypeface(VallarexApp.getTypeface());
        // The values are read by index in the order of this array, with defaults of 0 px extra and
        // a 1.0 multiplier.
        int[] ATTRS = new int[]{android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        lineSpacingExtra = typedArray.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = typedArray.getFloat(1, 1.0f);

        // Keeps the XML bottom padding so the height compensation added in onLayout can be put on
        // top of it.
        originalPaddingBottom = this.getPaddingBottom();

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Attribute index 0 of the AlignTextView styleable maps 1 to centre and 2 to right; any
        // other value gives left.
        switch (typedArray.getInt(0, 0)) {
            case 1:
                this.align = AlignTextListView$Align.ALIGN_CENTER;
                break;
            case 2:
                this.align = AlignTextListView$Align.ALIGN_RIGHT;
                break;
            default:
                this.align = AlignTextListView$Align.ALIGN_LEFT;
                break;
        }
        typedArray.recycle();
    }
    
    //换行处理
    private void wrapText(Paint paint, String paragraph) {
        // Empty paragraphs come from consecutive newlines; they get a placeholder line but no
        // paragraphEnds entry.
        if (paragraph.length() == 0) {
            //添加一个换行标记，最终暂不显示
        	lines.add("\n");
        } else {
            // chCount is only a first guess at characters per line, used to copy a chunk at once;
            // the real break points come from measuring substrings.
            float chWidth = paint.measureText("中");// 暂时只支持中文和英文
            // For example, an availableWidth of 300 and a "中" width of 30 give chCount 10, so the
            // first line starts with 10 characters.
            int chCount = (int) (availableWidth / chWidth);// 原字号能容纳的文字数量
            // Start index in the paragraph of the line being built; each width check measures from
            // here.
            int startLineFlag = 0;
            StringBuilder lineBuilder = new StringBuilder(paragraph.substring(
                    0, Math.min(chCount, paragraph.length())));
            // Characters are added one at a time until the substring from startLineFlag through j
            // is wider than availableWidth; character j then starts the next line.
            for (int j = chCount; j < paragraph.length(); j++) {
                if (paint.measureText(paragraph.substring(
                        startLineFlag, j + 1)) > availableWidth) {
                	lines.add(lineBuilder.toString());
                    lineBuilder = new StringBuilder();
                    // A tail of at most chCount characters is emitted as the final line without
                    // measuring. For example, with length 25 and chCount 10, an overflow at j=18
                    // leaves 7 characters, which are added as they are.
                    if (paragraph.length() - j <= chCount) {
                    	lines.add(paragraph.substring(j));
                        break;
                    }
                    lineBuilder
                            .append(paragraph.substring(j, j + chCount));
                    startLineFlag = j;
                    // The minus one offsets the loop's increment. With an overflow at j=12 and
                    // chCount 10, the new line starts at 12, j becomes 21, and the next check
                    // measures characters 12 through 22.
                    j = j + chCount - 1;
                } else {
                    lineBuilder.append(paragraph.charAt(j));
                }
            }
            //冲刷最后一行进入集合
            if (lineBuilder.length() > 0) {
            	// After a break lineBuilder is a fresh empty builder, so the tail that was already
            	// added is not added twice.
            	lines.add(lineBuilder.toString());
            }
            //记录段落最后一行的位置
            paragraphEnds.add(lines.size() - 1);
        }
    }
    
    //行数，总高度计算
    private void measureLines(String text, float textSize, int width) {
        // Only the text and pixel size are copied to the temporary view; its line count and
        // measured height give the per-line height used in onLayout.
        TextView tempTextView = new TextView(this.getContext());
        tempTextView.setText(text);
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tempTextView.measure(widthMeasureSpec, heightMeasureSpec);
        this.measuredLineCount = tempTextView.getLineCount();
        this.measuredTextHeight = tempTextView.getMeasuredHeight();
    }
    
    
    public int getTotalLineCount() {
    	return totalLineCount;
    }

    @SuppressLint("NewApi")
	@Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        availableWidth = this.getMeasuredWidth();

        int tPadding = getPaddingTop();
        int lPadding = getPaddingLeft();
        int rPadding = getPaddingRight();
        
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Sums the font's space below the descent and above the ascent, both zero or positive, and
        // subtracts it from the text size to get the first baseline.
        float fontTotalHeight = fm.bottom - fm.descent + fm.ascent - fm.top;
        //x坐标初始的位置
        float initialDrawX = lPadding;
        //y坐标初始的位置
        float initialDrawY = getTextSize() - fontTotalHeight;
        // 未设置该gravity标志位时，在行高内纵向偏移
		if ((getGravity() & 0x1000) == 0) {
        	 // Moves the baseline halfway toward lineHeight. For example, lineHeight 40 and an
        	 // initial y of 24 give 24 + 8 = 32.
        	 initialDrawY += (lineHeight - initialDrawY) / 2;
        }

        // availableWidth was set to the full measured width above; here the horizontal padding is
        // taken off it.
        availableWidth = availableWidth - lPadding - rPadding;

        int len = lines.size();
        if (len > getMaxLines()) {
            //截断最大行数
            len = getMaxLines();
        }
        for (int i = 0; i < len; i++) {
            float drawY = initialDrawY + i * lineHeight;
            String line = lines.get(i);
            float lineDrawX = initialDrawX;

            float lineWidth = paint.measureText(line);
            // Spare width is divided among the gaps between characters. For example, width 300, a
            // 280 px line and 11 characters give 2 px per gap.
            float d = (availableWidth - lineWidth) / (line.length() - 1);
            
            // Paragraph-final lines get no extra gap, and the align setting offsets their start
            // instead.
            if (paragraphEnds.contains(i)) {
                d = 0;
                if (this.align == AlignTextListView$Align.ALIGN_CENTER) {
                    lineDrawX += (availableWidth - lineWidth) / 2;
                } else if (this.align == AlignTextListView$Align.ALIGN_RIGHT) {
                    lineDrawX += (availableWidth - lineWidth);
                }
            }
            //逐字绘制
            for (int j = 0; j < line.length(); j++) {
                // x is the measured width of the characters before j on this line, plus j gaps.
                float offsetX = j * d + paint.measureText(line.substring(0, j));
                //设置颜色
                if( colorSpans != null && colorSpans.size()>0 ) {
                	// Colour is reset to the default for each character, and the first range
                	// holding charIndex wins.
                	paint.setColor(getCurrentTextColor());
                	for (ColorSpanRange range : colorSpans) {
                		if(charIndex >= range.start && charIndex<range.end) {
                			paint.setColor(range.color);
                			break;
                		}
                	}
                }
                canvas.drawText(line.substring(j, j + 1),
                		offsetX + lineDrawX, drawY+tPadding+extraLineSpacing*i, paint);
                //字符Index
                charIndex ++;
            }
            // The newline after a non-empty paragraph also occupies one character position.
            if (paragraphEnds.contains(i)) {
                charIndex++;
            }
            
        }
        
        //重置字符Index
        charIndex = 0;
        
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Wrapping runs once per setText, because needsLayout is cleared at the end of this block.
        if (needsLayout) {
            //逻辑暂不支持标签宽度修改导致行数变化
        	
            availableWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
            String text = this.getText().toString();
            TextPaint paint = this.getPaint();
            
            lines.clear();
            paragraphEnds.clear();
            
            // Java's split drops trailing empty strings, so trailing newlines add no lines, while
            // consecutive newlines give empty paragraphs.
            String[] paragraphs = text.split("\\n");
            for (String str : paragraphs) {
            	wrapText(paint, str);
            }

            totalLineCount = lines.size();
            
            this.measureLines(text, paint.getTextSize(), this.getMeasuredWidth()
                    - this.getPaddingLeft() - this.getPaddingRight());

            // Average height per line from the reference measurement; for example, 200 px over 5
            // lines gives 40.
            this.lineHeight = measuredTextHeight * 1.0f / measuredLineCount;
            //计算额外的行高
            this.extraLineSpacing = (lineSpacingMultiplier - 1) * this.lineHeight + this.lineSpacingExtra;

            int adjustBottom = 0;
            //按自绘行数与测量行数之差补偿高度
            if(lines.size() < measuredLineCount){
                // Pads by the difference between the self-wrapped and measured line counts. For
                // example, 4 lines against 6 measured, with 52 px per line, gives (4 + 1 − 6) × 52
                // = −52; 7 against 6 gives 52.
                adjustBottom = (int)((extraLineSpacing + lineHeight)
                        * (lines.size() + 1 - measuredLineCount));
            } else {
                adjustBottom = (int)((extraLineSpacing + lineHeight)
                        * (lines.size() - measuredLineCount));

            }
            //设置额外的补偿高度
            paddingAdjusting = true;
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(),
                    this.getPaddingRight(), adjustBottom + originalPaddingBottom);

            needsLayout = false;
        }
    }

    /**
     * 设置对齐方式
     */
    public void setAlign(AlignTextListView$Align align) {
        this.align = align;
        // Alignment affects only where lines are drawn, so a redraw is enough and no rewrap is
        // needed.
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Calls from outside update the base bottom padding. The flag is cleared on every call, so
        // only the call made from onLayout counts as internal.
        if (!paddingAdjusting) {
            originalPaddingBottom = bottom;
        }
        paddingAdjusting = false;
        super.setPadding(left, top, right, bottom);
    }

    /**
     * 设置文本后的重新布局
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Makes the next onLayout rewrap the new text.
        needsLayout = true;
        if (this.colorSpans != null) {
            this.colorSpans.clear();
        }
        
        // Only SpannableStringBuilder text is scanned, so other spanned text is drawn in the
        // default colour.
        if( text instanceof SpannableStringBuilder) {
        	SpannableStringBuilder builder = (SpannableStringBuilder)text;
        	//扫描跟色信息
        	ForegroundColorSpan[] colorSpans = builder.getSpans(0, builder.length(),ForegroundColorSpan.class);
        	// Ranges are appended to colorSpans; onDraw colours each character by the range holding it.
        	for(ForegroundColorSpan span : colorSpans) {
        		ColorSpanRange range = new ColorSpanRange() ;
        		range.color = span.getForegroundColor();
        		range.start = builder.getSpanStart(span);
        		range.end = builder.getSpanEnd(span);
        		this.colorSpans.add(range);
        	}
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
       // The requested typeface is ignored and the app typeface applied with the given style; if
       // the app typeface is null, nothing changes.
       if(VallarexApp.getTypeface()!=null) {
    	   super.setTypeface(VallarexApp.getTypeface(), style);
       }
    }
    
}
