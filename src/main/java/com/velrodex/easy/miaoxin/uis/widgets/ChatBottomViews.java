/*
 * A chat input panel that switches between a paged grid of action buttons and two sticker pagers:
 * built-in stickers and a custom image set. The constructor reads the page count attribute and
 * inflates the layout. It then connects each action button to the host's OnHeadIconClickListener
 * with an int code and fills the built-in sticker pages. hindBQ and showBQ swap the action grid
 * and the sticker area and keep isshow in step. The two tab icons switch between viewPager2
 * (built-in) and viewPager3 (images passed to setbqview(List)). Sticker taps go out through
 * OnbqclickLisenler as either a sticker code or an image path, with the other argument empty.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.uis.adapters.BqAdapter;
import com.velrodex.easy.miaoxin.uis.adapters.FragmentAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * 引入底部更多item
 */
public class ChatBottomViews extends LinearLayout {

    /**
     * Codes handed to OnHeadIconClickListener.onClick by the buttons wired in init; the dice
     * button in findView sends the literal 14, which none of these names cover.
     */
    public static final int FROM_CAMERA = 0, FROM_GALLERY = 2, FROM_PHRASE = 3, FROM_REDPACKET = 4, FROM_TRANSFER = 5, FROM_LOCATION = 6,FROM_FILE=7,FROM_VIDEIO=8,FROM_AA=9,READ_DELETE=10,READ_CALLVIDEO=11,READ_CALLVOICE=12,FROM_COLACTION=13;
    private LinearLayout aacolaction,cameraGroup, imageGroup, phraseGroup, redpacketGroup, locationLayout, videoLayout,fileGrop,bottomgrop,bottomgrop2,bottomgrop3,bqLine,collaction;
    public LinearLayout callvoice,callvideo,mybiaoqing;
    public LinearLayout transferGroup;
    private LinearLayout readDelete;
    public FragmentAdapter adapter;
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    /**
     * viewPager pages through the action buttons, viewPager2 through built-in stickers and
     * viewPager3 through the custom images.
     */
    public ViewPager viewPager,viewPager2,viewPager3;
    private View baseView,viewLine;
    private OnbqclickLisenler onbqclickLisenler;
    private ImageView imgBq,imgPic;
    /**
     * Page views backing the three pagers; each adapter's getCount is its list's size, so a list
     * must be filled before its adapter is set.
     */
    public List<View> views = new ArrayList<>();
    public List<View> views2 = new ArrayList<>();
    public List<View> views3 = new ArrayList<>();
    private List<View> guideViewList = new ArrayList<>();
    /**
     * Read from the styled attribute in inial before findView uses it; only one or two action
     * pages are ever inflated.
     */
    private int pagesize = 1;
    private Mypageradapter mypageradapter;
    private Mypageradapter2 mypageradapter2;
    /**
     * True while the sticker area is showing; showBQ and hindBQ keep it in step, setIsshow does
     * not.
     */
    private boolean isshow;
    /**
     * Image paths shown by viewPager3, sliced eight per page by Mypageradapter3.
     */
    public List<String> strings = new ArrayList<>();

    /**
     * Order matters: findView reads pagesize set by inial, init attaches listeners to views that
     * findView looks up, and setbqview needs viewPager2 from findView.
     */
    public ChatBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        inial(context, attrs);
        findView(context);
        init(context);
        setbqview();
    }

    //表情数据
    @SuppressLint("NewApi")
    private void setbqview() {

        // Always builds 30 pages; page p shows items p*8 to p*8+7 of the global sticker list, so
        // up to 240 stickers appear and pages beyond the data get an empty grid.
        for (int i = 0; i < 30; i++) {
            View ceshi2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongbaobottom3, null, false);
            views2.add(ceshi2);
        }
        Log.i(TAG, "setbqview: "+views2.size());
        mypageradapter2 = new Mypageradapter2();
        viewPager2.setAdapter(mypageradapter2);
    }

    /**
     * An empty list only hides the picture tab and returns, keeping the previous strings and
     * pages. Example: 17 paths give ceil(17/8)=3 pages, the last holding one image.
     */
    public void setbqview(List<String> ds) {
        if (ds.size()==0){
            imgPic.setVisibility(GONE);
            return;
        }else {
            imgPic.setVisibility(VISIBLE);
        }
        this.strings=ds;
        // Casting to double avoids integer division: 17/8 becomes 2.125, which rounds up to 3.
        int pagesize=(int)Math.ceil((double)ds.size()/(double)8);
        Log.i(TAG, "setbqview: "+pagesize);
        // Old pages are cleared and a fresh adapter is set, so the pager reads the new count
        // instead of the previous one.
        views3.clear();
        for (int i = 0; i < pagesize; i++) { //每页8个
            View ceshi2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongbaobottom3, null, false);
            views3.add(ceshi2);
        }
        Mypageradapter3 mypageradapter3 = new Mypageradapter3();
        viewPager3.setAdapter(mypageradapter3);
    }


    private void findView(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so every later
        // lookup searches the whole panel.
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        viewPager2 = (ViewPager) baseView.findViewById(R.id.viewpager2);
        viewPager3=(ViewPager) baseView.findViewById(R.id.viewpager3);
        bottomgrop = (LinearLayout) baseView.findViewById(R.id.linear_group);
        bottomgrop2= (LinearLayout) baseView.findViewById(R.id.linear_group2);
        bottomgrop3= (LinearLayout) baseView.findViewById(R.id.linear_group3);
        bqLine=(LinearLayout) baseView.findViewById(R.id.bqline);
        viewLine=baseView.findViewById(R.id.viewline);
        imgBq=(ImageView)baseView.findViewById(R.id.img_bq);
        imgPic=(ImageView)baseView.findViewById(R.id.img_tp);

        // The two tab icons highlight themselves and show their own pager; the picture tab may
        // already be hidden by setbqview(List).
        imgBq.setOnClickListener(view->{
            imgPic.setBackgroundResource(R.color.white);
            imgBq.setBackgroundResource(R.color.dialog_gray);
            viewPager2.setVisibility(VISIBLE);
            viewPager3.setVisibility(GONE);
        });

        imgPic.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                imgPic.setBackgroundResource(R.color.dialog_gray);
                imgBq.setBackgroundResource(R.color.white);
                viewPager2.setVisibility(GONE);
                viewPager3.setVisibility(VISIBLE);
            }
        });
        // The second action page exists only when pagesize is at least 2; otherwise callvoice,
        // callvideo and fileGrop stay null, which is why init checks them.
        View firstPage = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this, false);
        views.add(firstPage);
        if (pagesize >= 2) {
            View secondPage = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this, false);
            views.add(secondPage);
            callvoice=secondPage.findViewById(R.id.call_voice);
            callvideo=secondPage.findViewById(R.id.grou_callvideo);
            fileGrop=secondPage.findViewById(R.id.send_file);
        }

        imageGroup = (LinearLayout) firstPage.findViewById(R.id.image_bottom_group);
        cameraGroup = (LinearLayout) firstPage.findViewById(R.id.camera_group);
        phraseGroup = (LinearLayout) firstPage.findViewById(R.id.phrase_group);
        redpacketGroup = (LinearLayout) firstPage.findViewById(R.id.red_packet);
        locationLayout = (LinearLayout) firstPage.findViewById(R.id.location_layout);
        videoLayout = (LinearLayout) firstPage.findViewById(R.id.video_layout);
        aacolaction= (LinearLayout) firstPage.findViewById(R.id.aa_collection);
        // The dice button reports 14 directly, outside the declared codes.
        firstPage.findViewById(R.id.shaizi_group).setOnClickListener(v -> {  //筛子
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(14);
        });
        collaction = (LinearLayout) firstPage.findViewById(R.id.callaction_group);
        transferGroup = (LinearLayout) firstPage.findViewById(R.id.transfer_accounts);


        mypageradapter = new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        // Indicators are added only for exactly two pages; with more than two, the second page
        // exists and its video-call button is made INVISIBLE, which keeps its grid space.
        if (pagesize == 2) {
            addGuideView(bottomgrop, context);
        } else if (callvideo != null) {
            callvideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes index 0 of the ChatBottomViews styleable as the page count, defaulting to 1, and
     * recycles the TypedArray after reading.
     */
    private void inial(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatBottomViews);
        pagesize = ta.getInt(0, 1);
        ta.recycle();
    }

    /**
     * Serves the prebuilt action pages; instantiateItem returns the page view itself, so
     * isViewFromObject can compare by identity.
     */
    class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed by position, matching the list index used when they were added.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Custom image pages: each instantiation builds a grid of up to eight image paths for its
     * position.
     */
    class Mypageradapter3 extends PagerAdapter {


        @Override
        public int getCount() {
            return views3.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views3.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views3.get(position));
            //设置recycler
            GridView gridView=views3.get(position).findViewById(R.id.gridview);
            // Scans the whole list and keeps the indices in [position*8, position*8+8); for
            // example, position 2 keeps indices 16 to 23.
            List<String> emojdatas=new ArrayList<>();
            for (int i=0;i<strings.size();i++){
                if (i<(position+1)*8&&i>=position*8){
                    emojdatas.add(strings.get(i));
                }
            }
            gridView.setAdapter(new CommonAdapter<String>(getContext(),R.layout.layout_emoji_img,emojdatas) {

                @Override
                protected void convert(ViewHolder holder, String item, int position) {
                    ImageView img=holder.getView(R.id.img);
                    // Square cells: the screen width minus 80dp, divided by four. On a 1080px
                    // screen at density 3, 80dp is 240px, so each cell is (1080-240)/4 = 210px.
                    int width= (ScreenUtil.getScreenWidth(getContext())- ScreenUtil.dp2px(80))/4;
                    // The cast expects the item layout to place the image in a RelativeLayout;
                    // missing params are created and existing ones are resized in place.
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) img.getLayoutParams();
                    if (layoutParams==null){
                        img.setLayoutParams(new RelativeLayout.LayoutParams(width,width));
                    }else {
                        layoutParams.height=width;
                        layoutParams.width=width;
                    }
                    Glide.with(getContext()).load(item).into(img);
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Custom images report an empty sticker code together with the image
                            // path.
                            onbqclickLisenler.onclickbq("",item);
                        }
                    });
                }
            });

            return views3.get(position);
        }
    }

    /**
     * Built-in sticker pages, filled from the application-wide sticker list each time a page is
     * instantiated.
     */
    class Mypageradapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            return views2.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views2.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "instantiateItem: "+position);
            container.addView(views2.get(position));
            //设置recycler
            GridView gridView=views2.get(position).findViewById(R.id.gridview);
            List<String> emojdatas=new ArrayList<>();
            // The list is read at instantiation time, so later changes to it appear when a page is
            // rebuilt.
            for (int i=0;i<App.getInstance().bqdatas.size();i++){
                if (i<(position+1)*8&&i>=position*8){
                    emojdatas.add(App.getInstance().bqdatas.get(i));
                }
            }
            gridView.setAdapter(new BqAdapter(emojdatas,getContext()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {//点击事件
                    // A tap that follows another too quickly is ignored.
                    if (ToolsUtils.isFastDoubleClick())
                 return;
                    // Built-in stickers report the sticker code with an empty path, the reverse of
                    // the custom-image callback.
                    onbqclickLisenler.onclickbq(emojdatas.get(index),"");
                }
            });
            return views2.get(position);
        }
    }

    /**
     * 添加指示器图标
     */

    private void addGuideView(LinearLayout bottomlayout, Context context) {
        // Creates one indicator per action page, with the first selected to match the pager's
        // starting page.
        guideViewList.clear();
        for (int i = 0; i < pagesize; i++) {
            Log.i("info", "111==" + i);
            //线条view
            View viewLine = new View(context);
            viewLine.setBackgroundResource(R.drawable.selector_guide_bg);
            viewLine.setSelected(i == 0 ? true : false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            // The margins are raw pixels, unlike the width and height, which come from dimension
            // resources.
            params.setMargins(10, 0, 10, 0);
            bottomlayout.addView(viewLine, params);

            guideViewList.add(viewLine);
        }
        // Keeps the indicators' selected state in step with the current page; the pagesize check
        // repeats the condition under which these indicators were built.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

                if (pagesize == 2) {
                    for (int j = 0; j < guideViewList.size(); j++) {
                        guideViewList.get(j).setSelected(j == i ? true : false);
                    }
                }
            }
        });
    }

    /**
     * Builds one indicator per built-in sticker page and syncs them with viewPager2; it shares
     * guideViewList with addGuideView, so calling it drops the action-page indicators from that
     * list while they remain in their layout.
     */
    private void addGuideView2(LinearLayout bottomlayout, Context context) {

        guideViewList.clear();
        for (int i = 0; i < views2.size(); i++) {
            Log.i("info", "111==" + i);
            //线条view
            View viewLine = new View(context);
            viewLine.setBackgroundResource(R.drawable.selector_guide_bg);
            viewLine.setSelected(i == 0 ? true : false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            params.setMargins(10, 0, 10, 0);
            bottomlayout.addView(viewLine, params);

            guideViewList.add(viewLine);
        }
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

                for (int j = 0; j < guideViewList.size(); j++) {
                    guideViewList.get(j).setSelected(j == i ? true : false);
                }
            }
        });
    }

    public boolean isshow() {
        return isshow;
    }

    /**
     * Only records the flag; visibility is changed by showBQ and hindBQ.
     */
    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    /**
     * Returns to the action grid: both sticker pagers, their indicator rows, the tab bar and its
     * divider are hidden.
     */
    public void hindBQ() {
        isshow = false;
        viewPager.setVisibility(View.VISIBLE);
        bottomgrop.setVisibility(View.VISIBLE);
        viewPager2.setVisibility(View.GONE);
        bottomgrop2.setVisibility(View.GONE);
        viewPager3.setVisibility(GONE);
        bottomgrop3.setVisibility(GONE);
        bqLine.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    /**
     * Opens the sticker area on the built-in tab and resets the tab highlight; viewPager3 is left
     * as it was, so it stays hidden after hindBQ.
     */
    public void showBQ() {
        isshow = true;
        viewPager.setVisibility(View.GONE);
        bottomgrop.setVisibility(View.GONE);
        viewPager2.setVisibility(View.VISIBLE);
        bottomgrop2.setVisibility(View.VISIBLE);
        bqLine.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        imgBq.setBackgroundResource(R.color.dialog_gray);
        imgPic.setBackgroundResource(R.color.white);

    }

    /**
     * Each action button forwards its code; the listener is checked at click time, so it may be
     * set after construction.
     */
    @SuppressLint("NotifyDataChange")
    private void init(Context context) {

        cameraGroup.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_CAMERA);
        });

        imageGroup.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_GALLERY);
        });

        phraseGroup.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_PHRASE);
        });

        redpacketGroup.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_REDPACKET);
        });

        // The transfer button and the file, call and delete buttons below are guarded because they
        // may be missing when the second page is not inflated.
        if (transferGroup != null)
            transferGroup.setOnClickListener(view -> {
                if (onHeadIconClickListener != null)
                    onHeadIconClickListener.onClick(FROM_TRANSFER);
            });

        locationLayout.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_LOCATION);
        });


        if (fileGrop != null)
            fileGrop.setOnClickListener(view->{//文件
                if (onHeadIconClickListener!=null)
                  onHeadIconClickListener.onClick(FROM_FILE);
            });

        videoLayout.setOnClickListener(view -> {//视频
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_VIDEIO);
        });

        aacolaction.setOnClickListener(view -> {//AA收款
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_AA);
        });

        if (readDelete != null)
            readDelete.setOnClickListener(view -> {  //删除
                if (onHeadIconClickListener != null)
                    onHeadIconClickListener.onClick(READ_DELETE);
            });

        if (callvideo!=null){
            callvideo.setOnClickListener(view -> {//视频通话
                if (onHeadIconClickListener != null)
                    onHeadIconClickListener.onClick(READ_CALLVIDEO);
            });
        }
        if (callvoice!=null){
            callvoice.setOnClickListener(view -> {//语音通话
                if (onHeadIconClickListener != null)
                    onHeadIconClickListener.onClick(READ_CALLVOICE);

            });
        }


        collaction.setOnClickListener(view -> {
            if (onHeadIconClickListener != null)
                onHeadIconClickListener.onClick(FROM_COLACTION);
        });

    }

    /**
     * Receives the action codes; until it is set, button clicks do nothing.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    public void setOnbqclickLisenler(OnbqclickLisenler onbqclickLisenler) {
        this.onbqclickLisenler = onbqclickLisenler;
    }

    /**
     * In the calls shown, exactly one argument is non-empty: built-in stickers pass stickerCode,
     * custom images pass path.
     */
    public interface OnbqclickLisenler {
        void onclickbq(String stickerCode,String path);
    }

}
