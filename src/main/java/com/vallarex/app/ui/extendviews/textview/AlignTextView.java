/*
 * Draws the TextView's own Layout line by line. Lines that do not end a paragraph are justified by
 * spreading the spare width evenly between characters. Paragraph-final lines and the layout's last
 * line are drawn at natural spacing. setText records foreground colour ranges from
 * SpannableStringBuilder text, and the drawing helpers advance a shared spanCharIndex so each
 * character looks up its colour by text offset. onLayout separately wraps the text into
 * wrappedLines with its own measuring loop, and uses the result only for totalLineCount.
 */
package com.vallarex.app.ui.extendviews.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.vallarex.app.VallarexApp;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends PercentTextView {

    /**
     * Set by setText and cleared once onLayout has rewrapped.
     */
    private boolean needsLayout = true ;
    /**
     * Full measured width with no padding taken off, refreshed in each onDraw and used for the
     * justification gap.
     */
    private int viewWidth;
    /**
     * Baseline of the line being drawn: it starts at the text size and is advanced by one line
     * height per layout line.
     */
    private int baselineY;
    /**
     * Full measured width used by wrapText.
     */
    private int layoutWidth;
    
    /**
     * Number of wrappedLines after the last wrap, including the "\n" entries for empty paragraphs.
     */
    public int totalLineCount = 0;
    
    /**
     * Running character offset matched against span ranges. It is reset at the start of each draw
     * and in setText when the text is a SpannableStringBuilder.
     */
    private int spanCharIndex = 0;
    
    /**
     * Filled only to count lines; drawing uses the TextView's Layout instead.
     */
    private List<String> wrappedLines = new ArrayList<String>();
    private ArrayList<ColorSpanRange> colorSpans = new ArrayList<>();
    
    public AlignTextView(Context context,AttributeSet attrs) {
    	super(context,attrs);
    }

    // 行首是否以两个空格缩进
    private boolean isIndented(int index, String line) {
    	// True only for lines longer than three characters that start with two ASCII spaces.
    	return line.length() > 3
                && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    
    /**
     * Returns the first range in list order with start inclusive and end exclusive containing
     * index, or null.
     */
    private ColorSpanRange spanAt(int index) {
        for (ColorSpanRange range : colorSpans) {
            if (index >= range.start && index < range.end) {
                return range;
            }
        }
        return null;
    }

    // 绘制两端对齐的行
    private void drawJustifiedLine(Canvas canvas, int i, String line, float lineWidth) {
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        float x = 0;
        float extra ;
        // The two-space indent is drawn at its natural width and cut from line before the gap is
        // computed, while lineWidth still includes it.
        if (isIndented(i, line)) {
        	//设置颜色
        	if( colorSpans != null && colorSpans.size()>0 ) {
            	if(spanAt(spanCharIndex) != null) {
            		paint.setColor(spanAt(spanCharIndex).color);
            	}else {
            		paint.setColor(getCurrentTextColor());
            	}
            }
            canvas.drawText("  ", x, baselineY, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
            spanCharIndex += 2;
        }
        //行首两个全角空格按原宽度直接输出
	    boolean isSp = line.length() > 2
	             && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000';
	     
	    int startIndex = 0;
	    if(isSp) {
	    	if( colorSpans != null && colorSpans.size()>0 ) {
            	if(spanAt(spanCharIndex) != null) {
            		paint.setColor(spanAt(spanCharIndex).color);
            	}else {
            		paint.setColor(getCurrentTextColor());
            	}
            }
	    	String text = line.substring(0,2);
			float cw = StaticLayout.getDesiredWidth(text, paint);
			canvas.drawText(text, x, baselineY, paint);
        	x += cw;
        	startIndex = 2;
        	spanCharIndex += 2;
	    }
        // For example, viewWidth 600, lineWidth 570 and a 16-character line give 2 px per gap.
        extra = (viewWidth - lineWidth) / (line.length() - 1);

        // Each character is drawn at its desired width plus the gap, and spanCharIndex advances
        // once per character so colours follow text offsets.
        for (int j = startIndex; j < line.length(); j++) {
        	//设置颜色
        	if( colorSpans != null && colorSpans.size()>0 ) {
            	if(spanAt(spanCharIndex) != null) {
            		paint.setColor(spanAt(spanCharIndex).color);
            	}else {
            		paint.setColor(getCurrentTextColor());
            	}
            }
        	String text = String.valueOf(line.charAt(j));
            float cw = StaticLayout.getDesiredWidth(text, paint);
            canvas.drawText(text, x, baselineY, paint);
            x += cw + extra;
            spanCharIndex++;
        }

    }
    
   /**
    * Draws at natural widths with no added gaps, still advancing spanCharIndex per character.
    */
   private void drawPlainLine(Canvas canvas, String line) {
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float x = 0;
        
        for (int i = 0; i < line.length(); i++) {
        	//设置颜色
            if( colorSpans != null && colorSpans.size()>0 ) {
            	if(spanAt(spanCharIndex) != null) {
            		paint.setColor(spanAt(spanCharIndex).color);
            	}else {
            		paint.setColor(getCurrentTextColor());
            	}
            }
        	String text = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(text, paint);
            canvas.drawText(text, x, baselineY, paint);
            x += cw;
            spanCharIndex++;
        }
    }
   
   //换行处理
   private void wrapText(Paint paint, String text) {
       if (text.length() == 0) {
    	   wrappedLines.add("\n");
       } else {
           float chWidth = paint.measureText("中");// 暂时只支持中文和英文
           // Same breaking scheme as AlignTextListView, except the first chunk is chCount + 1
           // characters. For example, width 600 and a 40 px "中" give chCount 15, so 16 characters
           // are copied and checking starts at index 16.
           int chCount = (int) (layoutWidth / chWidth);// 原字号能容纳的文字数量
           int startLineFlag = 0;
           StringBuilder lineBuilder = new StringBuilder(text.substring(
                   0, Math.min(chCount + 1, text.length())));
           for (int j = chCount + 1; j < text.length(); j++) {
               if (paint.measureText(text.substring(
                       startLineFlag, j + 1)) > layoutWidth) {
            	   wrappedLines.add(lineBuilder.toString());
                   lineBuilder = new StringBuilder();
                   if (text.length() - j <= chCount) {
                	   wrappedLines.add(text.substring(j));
                       break;
                   }
                   lineBuilder.append(text.substring(j, j + chCount));
                   startLineFlag = j;
                   j = j + chCount - 1;
               } else {
                   lineBuilder.append(text.charAt(j));
               }
           }
           //冲刷最后一行进入集合
           if (lineBuilder.length() > 0) {
        	   wrappedLines.add(lineBuilder.toString());
           }
       }
   }
   
   /**
    * Layout lines that end a paragraph include their '\n', so false marks a paragraph end; null or
    * empty text also gives false.
    */
   private boolean endsWithoutNewline(String text) {
       // 非空且不以换行结尾
	   if(text == null || text.length() == 0) {
		   return false;
	   }
       return text.charAt(text.length() - 1) != '\n';
   }
	
   
   public int getTotalLineCount() {
   	 return totalLineCount;
   }
    
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        // Colour lookup restarts from text offset 0 on every draw.
        spanCharIndex = 0;
        String text = this.getText().toString(); //加载的内容
        baselineY = 0;
        // The first baseline is the text size, with no padding or font-metric offset.
        baselineY = (int) (baselineY + getTextSize());
        Layout layout = this.getLayout();

        if (layout != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            //行间距
            int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
            // Per-line step is ceil(descent − ascent), scaled by the layout's spacing. For
            // example, 30 × 1.2 + 4 = 40.
            textHeight = (int) (textHeight * layout.getSpacingMultiplier()
                    + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float lineWidth = StaticLayout.getDesiredWidth(text,
                        lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // 最后一行不算做满行，按原始方式绘制
                if (i < layout.getLineCount() - 1) {
                    if (endsWithoutNewline( line)) {// 如果不是段落的最后一行
                        drawJustifiedLine(canvas, lineStart, line, lineWidth);
                    } else {
                        drawPlainLine(canvas, line);
                    }
                } else {
                	// When the text continues past the layout's final line, that line's last
                	// character is dropped before drawing.
                	if(text.length()>lineEnd) {
                		line = line.substring(0,line.length()-1);
                	}
                    drawPlainLine(canvas, line);
                }
                baselineY += textHeight;
            }
        }
    }

    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsLayout) {
            // Unlike drawing widths, padding is not taken off here.
            layoutWidth = this.getMeasuredWidth();
            String text = this.getText().toString();
            TextPaint paint = this.getPaint();
            
            wrappedLines.clear();
            
            // split drops trailing empty strings, so trailing newlines add no wrapped lines.
            String[] paragraphs = text.split("\\n");
            for (String str : paragraphs) {
                wrapText(paint, str);
            }
            totalLineCount = wrappedLines.size();
            needsLayout = false;
        }
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        needsLayout = true;
        //重置新字体
        setTypeface(VallarexApp.getTypeface());
        
        // Ranges from earlier text are kept when the new text is not a SpannableStringBuilder.
        if(text instanceof SpannableStringBuilder) {
        	//复位
        	spanCharIndex = 0;
        	this.colorSpans.clear();
        	SpannableStringBuilder builder = (SpannableStringBuilder)text;
        	//扫描跟色信息
        	ForegroundColorSpan[] colorSpans = builder.getSpans(0, builder.length(),ForegroundColorSpan.class);
        	for(ForegroundColorSpan span : colorSpans) {
        		ColorSpanRange range = new ColorSpanRange() ;
        		range.color = span.getForegroundColor();
        		range.start = builder.getSpanStart(span);
        		range.end = builder.getSpanEnd(span);
        		this.colorSpans.add(range);
        	}
        }
    }
}
