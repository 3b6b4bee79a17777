/*
 * Shows a consent screen and, once the user accepts, moves on to SplashActivity or AppActivity
 * depending on AdInfoMi.IsAdGDT. onCreate first reads the stored consent flag. If a value is
 * already stored it starts the next activity right away, though the rest of onCreate still runs
 * before finish takes effect. Otherwise it sizes a background image and the text views relative to
 * the screen, wires two clickable spans that reveal the yinsiLinearLayout and yonghuLinearLayout
 * panels, and hooks up the agree and refuse buttons. Agreeing stores the flag through save();
 * refusing, or pressing back with no panel open, ends the process.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koapp.kowlExpPost.R;

public class TipsActivity extends Activity {

    /**
     * Holds the "IsAgree" key in the "atguigu" preferences file; it is opened in onCreate before
     * read(), so read() and save() cannot run before that point.
     */
    private SharedPreferences sp;

    ImageView a_bg1;
    /**
     * Pixel size and position of the background image, all derived from the screen size in
     * onCreate; bgFromHeight is the image height, not a distance.
     */
    private int bgImageWidth,bgFromHeight,bgImageFromLeft,bgImageFromTop;
    RelativeLayout tishiRelativeLayout;
    LinearLayout yinsiLinearLayout;
    LinearLayout yonghuLinearLayout;

    /**
     * Starts the next activity and then finishes this one, so pressing back on the next screen
     * does not return here.
     */
    public void To_SplashActivity()
    {
        if(AdInfoMi.IsAdGDT)
        {
            Intent intent=new Intent(TipsActivity.this,SplashActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent=new Intent(TipsActivity.this,AppActivity.class);
            startActivity(intent);
        }
        TipsActivity.this.finish();
    }
    //从 40 开始逐步缩小字号，直到文本宽度不超过 Width
    public float getTextSize(TextView textView,int Width, String str)
    {
        // setTextSize(float) takes scaled pixels while measureText returns pixels, so the size
        // that fits depends on screen density; the text is measured as a single line, so Width is
        // the whole line length allowed, not the view width.
        float size=40;
        while(true)
        {
            textView.setTextSize(size);
            if(textView.getPaint().measureText(str)<=Width)
                return size;

            // Each pass sets the new size before measuring, so the paint always measures the
            // current value; the loop ends only once the text fits.
            size-=0.1;
        }

    }
    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        //隐藏顶部状态栏
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB&&Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
        {
            // From API 12 to 18 only the status bar is hidden; from API 19 up the navigation bar
            // is hidden too, and sticky immersive mode keeps both hidden after a swipe; at API 11
            // and below nothing changes.
            View v=this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            View decorView=getWindow().getDecorView();
            int uiOption= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//隐藏状态栏和底部虚拟按键
            decorView.setSystemUiVisibility(uiOption);
        }

        sp=this.getSharedPreferences("atguigu", MODE_PRIVATE);
        // read() may start the next activity here, but finish() does not stop this method, so all
        // the view setup below still runs.
        read();
        WindowManager wm=this.getWindowManager();
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width=metrics.widthPixels;
        int height=metrics.heightPixels;
        a_bg1=findViewById(R.id.a_bg1);



        // Worked example for a 1080x1920 screen: bgImageWidth = (int)913.46 = 913, bgFromHeight =
        // (int)1124.36 = 1124, bgImageFromLeft = 167/2 = 83 by integer division, bgImageFromTop =
        // (int)(796*0.5) = 398, which centres the image.
        bgImageWidth=(int)(width*0.8458);
        bgFromHeight=(int)(bgImageWidth*1.2315);
        bgImageFromLeft=(width-bgImageWidth)/2;
        bgImageFromTop=(int)((height-bgFromHeight)*0.5);
        if(AdInfoMi.IsLog) {
            Log.v("bgImageWidth: " + bgImageWidth, "bgFromHeight: " + bgFromHeight);
            Log.v("bgImageFromLeft: " + bgImageFromLeft, "bgImageFromTop: " + bgImageFromTop);
        }

         //背景图
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(a_bg1.getLayoutParams());
        margin.leftMargin=bgImageFromLeft;
        margin.topMargin=bgImageFromTop;
        // The margins are copied from the view's current params into RelativeLayout.LayoutParams,
        // and then width and height are replaced with the computed size.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(margin);
        layoutParams.width=bgImageWidth;
        layoutParams.height=bgFromHeight;
        a_bg1.setLayoutParams(layoutParams);


        //标题
        TextView biaoTiTextView=findViewById(R.id.TextView_BiaoTi);
        // The title is fitted on one line within 45% of the background width; for a bgImageWidth
        // of 913 that is 410 px.
        float textSize= getTextSize(biaoTiTextView,(int)(bgImageWidth*0.45),biaoTiTextView.getText().toString());
        biaoTiTextView.setTextSize(textSize);
        //应用权限声明：
        TextView startTextView1=findViewById(R.id.id_startTextView_1);
        int start1_Width=(int)(bgImageWidth*0.9);
        startTextView1.getLayoutParams().width=start1_Width;

        // The view is 90% of the background width, but its text is fitted to only 40% of it.
        textSize= getTextSize(startTextView1,(int)(bgImageWidth*0.4),startTextView1.getText().toString());
        startTextView1.setTextSize(textSize);
        AdInfoMi.LiuLog("感谢:"+startTextView1.getLineHeight());

        //正文
        TextView startTextView2=findViewById(R.id.id_startTextView_2);
        startTextView2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//修改字体样式
        String textStr= "亲爱的用户，我们为孩子提供高品质、且让家长放心的产品。同时我们深知个人信息对您的重要性，会尽全力保护您的个人信息安全。请您使用前充分阅读《隐私政策》和《用户协议》，并确认是否同意。";
        //写入文本
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(textStr);
        //配置点击事件
        ClickableSpan clickableSpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(AdInfoMi.IsLog)  Toast.makeText(TipsActivity.this, "进入隐私政策", Toast.LENGTH_SHORT).show();
                // This only shows the panel; yinsiBackNiu or the back key hides it again.
                TipsActivity.this.yinsiLinearLayout.setVisibility(View.VISIBLE);
            }

            //设置颜色和下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3072F6"));//添加颜色
                ds.setUnderlineText(true);//设置下划线
            }
        };
        //给《隐私政策》这段文字加上点击效果，68 是开始位置，74 是结束位置
        mSpannableString.setSpan(clickableSpan, 68, 74 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both spans use fixed character offsets into textStr, with the end exclusive, so any edit
        // to that string shifts the clickable ranges.
        ClickableSpan clickableSpan2 =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(AdInfoMi.IsLog) Toast.makeText(TipsActivity.this, "进入用户协议", Toast.LENGTH_SHORT).show();
                TipsActivity.this.yonghuLinearLayout.setVisibility(View.VISIBLE);
            }

            //设置颜色和下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3072F6"));//添加颜色
                ds.setUnderlineText(true);//设置下划线
            }
        };

        //给《用户协议》这段文字加上点击效果，75 是开始位置，81 是结束位置
        mSpannableString.setSpan(clickableSpan2, 75, 81 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //如果不写这一行，点击不会有任何反应
        startTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        startTextView2.setText(mSpannableString);
        startTextView2.setHighlightColor(Color.TRANSPARENT);//设置点击事件点击高亮位置背景颜色

        int start2_Width=(int)(bgImageWidth * 0.9);
        startTextView2.getLayoutParams().width=start2_Width;
        //设置字体大小,使之适配屏幕
        textSize=getTextSize(startTextView2,(int)(bgImageWidth*4.2),startTextView2.getText().toString());
        startTextView2.setTextSize(textSize);

        AdInfoMi.LiuLog("亲爱:"+startTextView2.getLineHeight());

        TextView startTextView3=findViewById(R.id.id_startTextView_3);
        startTextView3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//修改字体样式
        // The leading newline leaves an empty line above this paragraph, and the 2.2 factor below
        // gives about three wrapped lines at 0.9 width.
        textStr="\n我们将严格按照《隐私政策》、《用户协议》为您提供服务，并以专业的技术为您的信息安全保驾护航。";
        startTextView3.setText(textStr);
        int start3_Width=(int)(bgImageWidth*0.9);
        startTextView3.getLayoutParams().width=start3_Width;
        //设置字体大小,使之适配屏幕
        textSize=getTextSize(startTextView3,(int)(bgImageWidth*2.2),startTextView3.getText().toString());
        startTextView3.setTextSize(textSize);
        AdInfoMi.LiuLog("我们:"+startTextView3.getLineHeight());

        exitImage=findViewById(R.id.exitImage);
        // The image is hidden, yet it is still sized and given an exit listener.
        exitImage.setVisibility(View.GONE);
        ViewGroup.LayoutParams params=exitImage.getLayoutParams();
        params.width=(int)(width*0.0781);
        params.height=(int)(height*0.044);
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });

        yinsiLinearLayout=findViewById(R.id.yinsiLinearLayout);
        // INVISIBLE keeps both panels in the layout while hidden; the spans, back buttons and
        // onKeyDown switch them by visibility alone.
        yinsiLinearLayout.setVisibility(View.INVISIBLE);
        yonghuLinearLayout=findViewById(R.id.yonghuLinearLayout);
        yonghuLinearLayout.setVisibility(View.INVISIBLE);

        //提示框：
        tishiRelativeLayout=findViewById(R.id.tishiRelativeLayout);
        ///隐私文本：
        TextView yinsiTextView=findViewById(R.id.yinsi_Text);
        // Both policy text views use 90% of the screen width, not of the background width.
        int yinsi_textWidth=(int)(width * 0.9);
        yinsiTextView.getLayoutParams().width=yinsi_textWidth;
        TextView yonghuTextView=findViewById(R.id.yonghu_Text);
        yonghuTextView.getLayoutParams().width=yinsi_textWidth;
        //同意 按钮：
        agreeImage=findViewById(R.id.agreeImage);
        ViewGroup.LayoutParams params2=agreeImage.getLayoutParams();
        params2.width=(int)(width*0.6722);
        params2.height=(int)(height*0.05);
        agreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save() must run before To_SplashActivity so that the next launch finds the flag
                // in read() and skips this screen.
                tishiRelativeLayout.setVisibility(View.INVISIBLE);
                TipsActivity.this.save();
                if(AdInfoMi.IsLog)
                    Toast.makeText(TipsActivity.this, "同意隐私政策 _开始获取权限", Toast.LENGTH_LONG).show();
                To_SplashActivity();
            }
        });

        //不同意
        NoagreeImage=findViewById(R.id.NoagreeImage);
        ViewGroup.LayoutParams params3=NoagreeImage.getLayoutParams();
        params3.width=(int)(width*0.1333);
        params3.height=(int)(height*0.0225);
        NoagreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The process ends without saving, so this screen appears again on the next
                // launch.
                System.exit(0);
            }
        });

        //隐私政策： -退出
        ImageView yinsiBackNiu=findViewById(R.id.yinsiBackNiu);
        // One size is computed here and reused for yonghuBackNiu.
        int wide1=(int)(width*0.0687);
        int height1=(int)(height*0.0387);
        ViewGroup.LayoutParams params4=yinsiBackNiu.getLayoutParams();
        params4.width=wide1;
        params4.height=height1;
        yinsiBackNiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AdInfoMi.IsLog)  Toast.makeText(TipsActivity.this, "由隐私政策界面返回",Toast.LENGTH_LONG).show();
                yinsiLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        ImageView yonghuBackNiu=findViewById(R.id.yonghuBackNiu);
        params4=yonghuBackNiu.getLayoutParams();
        params4.width=wide1;
        params4.height=height1;
        yonghuBackNiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AdInfoMi.IsLog)  Toast.makeText(TipsActivity.this, "由用户协议界面返回",Toast.LENGTH_LONG).show();
                yonghuLinearLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * These are assigned in onCreate, so they stay null until it has run.
     */
    ImageView exitImage,agreeImage,NoagreeImage;
    //页面返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first closes the privacy panel, then the agreement panel, and only ends the
            // process when neither is visible; super.onKeyDown is never called for back.
            if(yinsiLinearLayout.getVisibility()==View.VISIBLE) {
                yinsiLinearLayout.setVisibility(View.INVISIBLE);
                if(AdInfoMi.IsLog) Toast.makeText(TipsActivity.this,"由隐私政策界面返回",Toast.LENGTH_LONG).show();
            }
            else if(yonghuLinearLayout.getVisibility()==View.VISIBLE) {
                yonghuLinearLayout.setVisibility(View.INVISIBLE);
                if(AdInfoMi.IsLog) Toast.makeText(TipsActivity.this,"由用户协议界面返回",Toast.LENGTH_LONG).show();
            }
            else
               System.exit(0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void read()
    {
        // Any stored value counts as agreement; only a missing key, which yields the null default,
        // keeps the user on this screen.
        String value=sp.getString("IsAgree",null);

        if(value!=null)
        {
            if(AdInfoMi.IsLog) Toast.makeText(TipsActivity.this,"之前已经同意了 直接进入游戏",Toast.LENGTH_SHORT).show();
            To_SplashActivity();
        }

    }
    public void save()
    {
        SharedPreferences.Editor edit= sp.edit();
        // commit writes synchronously; read() only checks that the key exists, not that its value
        // is "true".
        edit.putString("IsAgree","true").commit();
    }
}
