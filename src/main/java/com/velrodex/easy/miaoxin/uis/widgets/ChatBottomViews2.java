/*
 * Builds a chat panel of action buttons laid out in a ViewPager with one or two pages, and reports
 * each button tap to a single listener as an integer code. The constructor reads the page count
 * from XML attributes, then inflates the pages and looks up their buttons, then wires click
 * handlers. That order matters because the second page's buttons are assigned only when the count
 * read first is 2. Every handler checks the listener when the tap happens, so the listener can be
 * set after construction. With two pages, a row of indicator dots follows the selected page.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomViews2 extends LinearLayout{
    private LinearLayout locationLayout;
    private LinearLayout videoLayout;
    public LinearLayout collaction;
    /**
     * Codes passed to the listener's onClick to say which button was tapped.
     */
    public static final int FROM_LOCATION = 6;
    public static final int FROM_FILE = 7;
    public static final int FROM_VIDEIO = 8;
    public static final int FROM_AA = 9;
    public static final int READ_DELETE = 10;
    public static final int READ_CALLVIDEO = 11;
    public static final int READ_CALLVOICE = 12;
    public static final int FROM_COLACTION = 13;
    public static final int FROM_ID = 15;
    private LinearLayout cameraGroup ,imageGroup,phraseGroup,redpacketGroup;
    public LinearLayout transferGroup;
    private LinearLayout aacolaction,bottomgrop,readDelete;
    public LinearLayout fileGrop,shaizi;
    /**
     * The codes in both groups are all distinct values, so a receiver can switch on them; only
     * FROM_ID is sent by two different buttons.
     */
    public static final int FROM_PHRASE = 3 ;
    public static final int FROM_GALLERY = 2;
    public static final int FROM_CAMERA = 0;
    public static final int FROM_TRANSFER = 5; // 转账
    public static final int FROM_REDPACKET = 4; // 红包
    public static final int FROM_SHAIZI = 14; // 骰子
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    public LinearLayout callvoice,callvideo;
    /**
     * Defaults to 1 and is overwritten by inial from the XML attribute. Only the value 2 adds the
     * second page and dots; any other value behaves as a single page.
     */
    private int pagesize = 1;
    public ImageView imgzz,imgVoice;
    public TextView tvzz,tvYY;
    private Mypageradapter mypageradapter;
    private View baseView;
    public ViewPager viewPager;
    public LinearLayout idcardlayout,idcardlayout2,idcardlayoutv;
    /**
     * Pages shown by the pager, filled once in findView; the adapter serves them by index.
     */
    public List<View> views = new ArrayList<>();
    public FragmentAdapter adapter;
    /**
     * Indicator dots whose index matches the page index, so dot i is selected when page i is
     * shown.
     */
    private List<View> guideViewList = new ArrayList<>();
    public ChatBottomViews2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inial(context,attrs);
        findView(context);
        init(context);
    }

    private void findView(Context context){

        // Passing this as root attaches the outer layout directly to this LinearLayout, so
        // baseView is this view itself and the lookups below search its children.
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms,this);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        bottomgrop = (LinearLayout) baseView.findViewById(R.id.linear_group);
        // attachToRoot is false so the page gets layout params from this parent without being
        // added to it; the adapter later adds it to the pager, and attaching here would give it
        // two parents.
        View view=LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom,this,false);
        views.add(view);
        // These second-page fields stay null with one page, which is why init checks them before
        // setting listeners.
        if(pagesize==2){
            View view1=LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2,this,false);
            views.add(view1);
            callvoice = (LinearLayout)view1.findViewById(R.id.call_voice);
            imgVoice = (ImageView)view1.findViewById(R.id.img_voice);
            tvYY = (TextView)view1.findViewById(R.id.tv_yy);
            callvideo = (LinearLayout)view1.findViewById(R.id.grou_callvideo);
            fileGrop = (LinearLayout)view1.findViewById(R.id.send_file);
            idcardlayout =(LinearLayout)view1.findViewById(R.id.card_layout2);
            // Looked up in view1, so this is the second page's location_layout, not the first
            // page's view with the same id held in locationLayout; tapping it sends FROM_ID.
            idcardlayout2 = (LinearLayout)view1.findViewById(R.id.location_layout);
            idcardlayoutv = (LinearLayout) view1.findViewById(R.id.location_layout2);
        }
        imgzz = (ImageView)view.findViewById(R.id.imgzz);
        tvzz = (TextView)view.findViewById(R.id.tvzz);
        imageGroup = (LinearLayout)view.findViewById(R.id.image_bottom_group);
        cameraGroup = (LinearLayout) view.findViewById(R.id.camera_group);
        phraseGroup = (LinearLayout) view.findViewById(R.id.phrase_group);
        redpacketGroup = (LinearLayout) view.findViewById(R.id.red_packet);
        locationLayout = (LinearLayout)view.findViewById(R.id.location_layout);
        videoLayout = (LinearLayout)view.findViewById(R.id.video_layout);
        aacolaction = (LinearLayout)view.findViewById(R.id.aa_collection);
        shaizi = (LinearLayout)view.findViewById(R.id.shaizi_group);
        collaction = (LinearLayout)view.findViewById(R.id.callaction_group);
        transferGroup = (LinearLayout) view.findViewById(R.id.transfer_accounts);
        mypageradapter= new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        // Dots are only added when there are two pages.
        if(pagesize==2){
            addGuideView(bottomgrop, context);
        }else if(callvideo!=null){
            callvideo.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads index 0 of the ChatBottomViews styleable; getInt returns 1 when the attribute is
     * absent. The TypedArray must be recycled after reading.
     */
    private void inial(Context context,AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ChatBottomViews);
        pagesize = ta.getInt(0, 1);
        ta.recycle();
    }

    /**
     * Adds one dot per page to guidePlot, with 10 px margins on each side, and registers a page
     * listener to move the selection.
     */
    private void addGuideView(LinearLayout guidePlot, Context context) {
        guideViewList.clear();
        for (int i = 0; i < pagesize; i++) {
            Log.i("info","111=="+i);
            // 遍历数量 创建指示点 只有第一个默认选中
            View imageView = new View(context);
            // 设置背景
            imageView.setBackgroundResource(R.drawable.selector_guide_bg);

            // Only the first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }

            // 设置参数 宽高
            LinearLayout.LayoutParams params = new LayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.gudieview_width),
                    getResources()
                            .getDimensionPixelSize(R.dimen.gudieview_heigh));
            // 设置左右 间距
            params.setMargins(10, 0, 10, 0);
            // 添加到容器中
            guidePlot.addView(imageView, params);
            // 装填到指示点集合中
            guideViewList.add(imageView);
        }
        // Keeps the dots in step with the pager when the user swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position 当前选中位置
                if(pagesize==2){
                    // Example: swiping to page 1 gives dot 0 setSelected(false) and dot 1
                    // setSelected(true).
                    for (int i = 0; i < guideViewList.size(); i++) {
                        // 如果i==position 选中 否则没有选中
                        guideViewList.get(i).setSelected(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
    }
    /**
     * 设置onclick事件,判断图片还是拍照,然后执行接口函数
     */
    private void init(final Context context){
        // Second-page views are null with one page, so each is guarded.
        if (idcardlayout!=null) {
            idcardlayout.setOnClickListener(v -> {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(FROM_ID);
            });
        }
        // Sends the same FROM_ID as idcardlayout, so the listener cannot tell these two buttons
        // apart.
        if (idcardlayout2!=null) {
            idcardlayout2.setOnClickListener(v -> {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(FROM_ID);
            });
        }
        // First-page buttons are set without a null check, so layout_tongbaobottom must contain
        // these ids or construction throws here.
        cameraGroup.setOnClickListener(v -> {
            if (onHeadIconClickListener!=null)
                onHeadIconClickListener.onClick(FROM_CAMERA);
        });
        imageGroup.setOnClickListener(v -> {
            if (onHeadIconClickListener!=null)
                onHeadIconClickListener.onClick(FROM_GALLERY);
        });
        phraseGroup.setOnClickListener(v -> {
            if (onHeadIconClickListener!=null)
                onHeadIconClickListener.onClick(FROM_PHRASE);
        });
        shaizi.setOnClickListener(v -> {
            if (onHeadIconClickListener!=null)
                onHeadIconClickListener.onClick(FROM_SHAIZI);
        });
        redpacketGroup.setOnClickListener(v -> {
            if (onHeadIconClickListener != null) {
                onHeadIconClickListener.onClick(FROM_REDPACKET);
            }
        });
        aacolaction.setOnClickListener(v -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_AA);
        });
        // transferGroup comes from the first page but is still guarded, and is public, so outside
        // code can reach it directly.
        if (transferGroup != null) {
            transferGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_TRANSFER);
                    }
                }

            });
        }
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(FROM_LOCATION);
            }
        });

        if (fileGrop!=null) {
            fileGrop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener!=null)
                        onHeadIconClickListener.onClick(FROM_FILE);
                }
            });
        }
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(FROM_VIDEIO);
            }
        });
        // Call buttons exist only on the second page; they send the READ_ codes.
        if(callvideo!=null){
            callvideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener!=null)
                        onHeadIconClickListener.onClick(READ_CALLVIDEO);
                }
            });
        }
        if (callvoice!=null){
            callvoice.setOnClickListener(v -> {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(READ_CALLVOICE);
            });
        }

        collaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener!=null)
                    onHeadIconClickListener.onClick(FROM_COLACTION);
            }
        });
    }
    /**
     * 设置方法
     * @param onHeadIconClickListener
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener){
        // Handlers read this field on each tap, so replacing it or setting null takes effect at
        // once; with null, taps do nothing.
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    /**
     * Serves the prebuilt views instead of creating new pages, so a page keeps its listeners and
     * state across swipes.
     */
    class Mypageradapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Removes the same instance kept in views, so when the page returns instantiateItem adds
         * that instance back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * The page view itself is returned as the key object, which lets isViewFromObject compare
         * by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ((ViewPager) container).addView(views.get(position));

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
