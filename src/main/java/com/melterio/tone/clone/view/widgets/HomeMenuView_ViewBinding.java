/*
 * Connects HomeMenuView's annotated fields and click handler to the views in its layout, for use
 * by ButterKnife.bind. The constructor looks up each required view by id, casts it into the
 * matching target field, and attaches a debouncing listener that forwards clicks to
 * target.onClick. Views that take clicks are also kept in private fields so unbind can detach
 * their listeners later. unbind clears the target's fields and those listeners, and it may run
 * only once.
 */
package com.melterio.tone.clone.view.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeMenuView_ViewBinding implements Unbinder {
    private HomeMenuView target;

    /**
     * The target doubles as the root searched for ids. This is the case when HomeMenuView calls
     * ButterKnife.bind on its own inflated root.
     */
    public HomeMenuView_ViewBinding(HomeMenuView target) {
        this(target, target);
    }

    public HomeMenuView_ViewBinding(final HomeMenuView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error. A layout change that drops one of these ids
        // therefore fails at bind time, not later as a null field.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops further clicks across these listeners until the main
        // thread runs its re-enable post, so a quick double tap calls onClick once. The handler
        // receives the clicked view, and onClick switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg' and method 'onClick'");
        // mViewBg is declared as a plain View, so no cast is needed. The avatar, by contrast, must
        // be cast to a RoundedImageView.
        target.mViewBg = view;
        viewBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        // The edit-name icon and the menu rows have no target field. They are looked up only to
        // attach the click forwarder, and are remembered here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_edit_name, "method 'onClick'");
        editNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_1, "method 'onClick'");
        menu1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_2, "method 'onClick'");
        menu2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_3, "method 'onClick'");
        menu3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_4, "method 'onClick'");
        menu4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_5, "method 'onClick'");
        menu5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_6, "method 'onClick'");
        menu6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_7, "method 'onClick'");
        menu7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_8, "method 'onClick'");
        menu8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_9, "method 'onClick'");
        menu9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu_10, "method 'onClick'");
        menu10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_user, "method 'onClick'");
        cancelUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Each field holds one clickable view so unbind can remove its listener. They are set in the
     * constructor and cleared by unbind.
     */
    private View avatarView;
    private View viewBgView;
    private View editNameView;
    private View menu1View;
    private View menu2View;
    private View menu3View;
    private View menu4View;
    private View menu5View;
    private View menu6View;
    private View menu7View;
    private View menu8View;
    private View menu9View;
    private View menu10View;
    private View cancelUserView;
    private View logoutView;

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind throw
        // instead of clearing fields that are already null.
        HomeMenuView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the target's fields drops its references to the layout views. Code in
        // HomeMenuView that touches them after unbind would hit null.
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvPhone = null;
        target.mViewBg = null;
        target.mLlContent = null;

        // Removing each listener stops the retained views from calling back into the target and
        // holding a reference to it. Each view field is then cleared as well.
        avatarView.setOnClickListener(null);
        avatarView = null;
        viewBgView.setOnClickListener(null);
        viewBgView = null;
        editNameView.setOnClickListener(null);
        editNameView = null;
        menu1View.setOnClickListener(null);
        menu1View = null;
        menu2View.setOnClickListener(null);
        menu2View = null;
        menu3View.setOnClickListener(null);
        menu3View = null;
        menu4View.setOnClickListener(null);
        menu4View = null;
        menu5View.setOnClickListener(null);
        menu5View = null;
        menu6View.setOnClickListener(null);
        menu6View = null;
        menu7View.setOnClickListener(null);
        menu7View = null;
        menu8View.setOnClickListener(null);
        menu8View = null;
        menu9View.setOnClickListener(null);
        menu9View = null;
        menu10View.setOnClickListener(null);
        menu10View = null;
        cancelUserView.setOnClickListener(null);
        cancelUserView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
