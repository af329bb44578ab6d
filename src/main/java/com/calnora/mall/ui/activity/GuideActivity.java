/*
 * Shows a three-page swipe-through intro whose pages are plain views with drawable backgrounds,
 * then leaves it for MainActivity. initView builds the page list and wires the clicks, a
 * PagerAdapter hands those same views to the pager, and onCreate adds a touch listener that
 * watches for a leftward drag on the last page. Tapping the first two pages moves the pager
 * forward. Tapping the last page, pressing the guide button or dragging past the end all call
 * goSlpash, which clears the first-launch flag, starts MainActivity and finishes.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.view.EmptyLayout;
import com.dorbenia.framelib.view.ZNViewPager;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    protected ZNViewPager viewpage;
    /**
     * The page views in display order. The adapter, the last-page check in the touch listener and
     * the click handlers all index into this list.
     */
    private List<View> list = new ArrayList<>();
    protected Button btnGuide;
    /**
     * Guards goSlpash so that the stream of ACTION_MOVE events during one drag triggers the exit
     * only once. goSlpash sets it to false before starting the next screen.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_guide);
        showLayoutStatus(EmptyLayout.Status.NORMAL);
        showTitle(false);
        // initView must run before the touch listener is attached, because it is what assigns
        // viewpage.
        initView();
        viewpage.setOnTouchListener(new View.OnTouchListener() {
            // X position of the last ACTION_DOWN seen on the final page. Each move event is
            // measured against it to get the drag distance.
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag only matters on the last page (index 2 with three views). On earlier
                // pages the pager handles swipes itself.
                if (viewpage.getCurrentItem() == list.size() - 1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float upX = event.getX();
                        // A finger that has moved left more than 10 px counts as swiping past the
                        // end. For example, down at 300 and move at 285 gives 15, which exits.
                        if (downX - upX > 10 && isFirst) {
                            goSlpash();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the pager still scrolls and the
                // page click listeners still fire.
                return false;
            }
        });
    }

    /**
     * 跳转主页面
     */
    private synchronized void goSlpash() {
        // Clearing isFirst first stops further move events of the same drag from starting the
        // screen again.
        isFirst = false;
        SettingManager.getInstance().setIsFirstLaunch(false);
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(MainActivity.class);
        } else {
            startActivity(MainActivity.class);
        }
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * 初始化
     */
    private void initView() {
        View v1 = new View(this);
        v1.setBackgroundResource(R.drawable.guide_1);
        View v2 = new View(this);
        v2.setBackgroundResource(R.drawable.guide_2);
        View v3 = new View(this);
        v3.setBackgroundResource(R.drawable.guide_3);
        list.add(v1);
        list.add(v2);
        list.add(v3);

        viewpage = (ZNViewPager) findViewById(R.id.viewpage);
        btnGuide = (Button) findViewById(R.id.btn_guide);
        btnGuide.setOnClickListener(this);
        // The adapter reads list whenever it is asked, so the three pages must already be in it
        // when the adapter is set.
        viewpage.setAdapter(new MyAdapter());
        v3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goSlpash();
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the second page jumps to the third (index 2). Tapping the first page,
                // below, jumps to index 1.
                viewpage.setCurrentItem(2);
            }
        });
        v1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewpage.setCurrentItem(1);
            }
        });
        v3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goSlpash();
            }
        });

    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added. The views in list are reused
            // rather than recreated, so a page keeps its listener when it comes back.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check matches
            // each page to its key.
            return arg0 == arg1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide) {
            goSlpash();
        }
    }
}
