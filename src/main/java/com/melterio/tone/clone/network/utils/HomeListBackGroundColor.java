/*
 * Gives each AudioBean in a list a background drawable so that a run of neighbouring items with
 * the same pid shares one colour, while an item whose pid matches neither neighbour gets the
 * default rounded shape. One instance, created on first request, keeps a cursor into five coloured
 * drawables. setBg resets the cursor and then walks the list in order: each new group takes the
 * next colour from getResId, and later members copy the previous item's bgId.
 */
package com.melterio.tone.clone.network.utils;

import android.content.Context;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListBackGroundColor {
    private static final String TAG = "HomeListBackGroundColor";

    private int mCurrent =0;
    private Context mContext;
    private List<Integer> mList;
    private int defaultBg = R.drawable.shape_corner_14;
    private static HomeListBackGroundColor INSTANCE;
    /**
     * The instance is built on the first call and returned on every later call, so the colour
     * cursor carries over between calls.
     */
    public static HomeListBackGroundColor getInstance(){
        if(INSTANCE==null){
            INSTANCE =new HomeListBackGroundColor();
        }
        return INSTANCE;
    }

    private HomeListBackGroundColor() {
        mContext = MyApplication.getApplication();
        mList = new ArrayList<>();
        mList.add(R.drawable.shape_bg0_corner_14);
        mList.add(R.drawable.shape_bg1_corner_14);
        mList.add(R.drawable.shape_bg2_corner_14);
        mList.add(R.drawable.shape_bg3_corner_14);
        mList.add(R.drawable.shape_bg4_corner_14);
    }
    private int getResId(){
        // The cursor wraps after five entries, matching the five drawables added in the
        // constructor, so colours repeat in the order bg0 to bg4, then bg0 again.
        if(mCurrent >=5){
            mCurrent =0;
        }
        int it = mList.get(mCurrent);
        mCurrent++;
        return it;
    }

    public void setBg(List<AudioBean>list){
        if(ObjUtil.isEmpty(list)){
            return;
        }
        // Resetting here makes the first group in every list start at bg0, whatever earlier calls
        // consumed.
        mCurrent =0;
        for(int i =0 ;i<list.size();i++){
            AudioBean current = list.get(i);
            AudioBean frontBean = null;
            AudioBean nextBean = null;
            // At either end of the list the missing neighbour stays null, which the branches below
            // treat as "no group on that side".
            if(i>0){
                frontBean= list.get(i-1);
            }
            if(list.size()>i+1){
                nextBean = list.get(i+1);
            }
            if(frontBean==null){
                if(nextBean==null){
                    //只有currentBean一条数据
                    current.bgId = defaultBg;
                    continue;
                }
                if(current.pid==nextBean.pid){
                    //和下一条是同一组数据
                    current.bgId = getResId();
                }else{
                    //和下一条不是同一组数据
                    current.bgId = defaultBg;
                }
                continue;
            }
            // Copying from the previous item keeps a whole run on one colour, because only the
            // first item of a run calls getResId. For pids [7,7,7,3,9,9] the result is bg0, bg0,
            // bg0, default, bg1, bg1.
            if(current.pid==frontBean.pid){
                //和上面同一组 value是上面的
                current.bgId = frontBean.bgId;
            }else{
                if(nextBean==null){
                    //已经是最后一条数据了
                    current.bgId = defaultBg;
                    continue;
                }
                if(current.pid==nextBean.pid){
                    //是和下面同一组数据
                    current.bgId = getResId();
                }else{
                    //上下都不是同一组
                    current.bgId = defaultBg;
                }

            }
        }
    }
}
