/*
 * Compound view with a text body and a toggle label that expands or collapses the body. setContent
 * shows the toggle only for text longer than 100 characters. Clicks switch the body between 100
 * and 3 maximum lines. Before the first click, the line limit is whatever the showmore layout
 * sets.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.meiye.R;

public class ShowMoreTextView extends LinearLayout {
    private TextView contentView;
    private TextView toggleView;
    /**
     * Valid values are 0, 1 and 2. Clicks alternate the state between 2 and 1.
     */
    private int expandState = 0;//0，初始收起状态；1，收起状态；2，展开状态

    public ShowMoreTextView(Context context) {
        this(context, null);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.showmore, this);
        contentView = (TextView) findViewById(R.id.content);
        toggleView = (TextView) findViewById(R.id.hide_show);
        toggleView.setText("展开");
        setToggleListener();
    }

    public void setContent(String content) {
        this.contentView.setText(content);
        // The toggle is hidden for null, empty, or short text. For example, 100 characters hide it
        // and 101 show it. Length is counted in characters, not lines.
        if (TextUtils.isEmpty(content)) {
            this.toggleView.setVisibility(View.GONE);
        } else {
            if(content.length() > 100) {//字数超过100则显示阅读全文按钮
                this.toggleView.setVisibility(View.VISIBLE);
            }else{
                this.toggleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定点击事件
     **/
    public void setToggleListener() {
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击时触发
                // States 0 and 1 both expand the text. 0 only marks that the toggle has never been
                // clicked.
                if (expandState == 0) {
                    toggleView.setText("收起");
                    contentView.setMaxLines(100);
                    expandState = 2;
                } else if (expandState == 2) {
                    toggleView.setText("展开");
                    contentView.setMaxLines(3);
                    expandState = 1;
                } else if (expandState == 1) {
                    toggleView.setText("收起");
                    contentView.setMaxLines(100);
                    expandState = 2;
                }
            }
        });
    }

}
