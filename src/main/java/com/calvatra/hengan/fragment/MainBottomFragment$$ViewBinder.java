/*
 * Wires the bottom-bar fragment's fifteen view fields to their layout views and clears them again.
 * bind looks up each id in the source with findRequiredView, which fails if the id is missing.
 * castView then converts the view to the field's type, and the quoted field name appears in the
 * failure message. unbind nulls the same fifteen fields, so bind must run before the fragment
 * touches them, and they must not be used after unbind.
 */
package com.calvatra.hengan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calvatra.hengan.R;

public class MainBottomFragment$$ViewBinder<T extends com.calvatra.hengan.fragment.MainBottomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each looked-up view only until it is cast and stored on the target.
    View view;
    // The five tab containers come first; each lookup is independent, so the order of these pairs
    // has no effect.
    view = finder.findRequiredView(source, R.id.main_bottom_menu_home_ll, "field 'mainBottomMenuHomeLl'");
    target.mainBottomMenuHomeLl = finder.castView(view, R.id.main_bottom_menu_home_ll, "field 'mainBottomMenuHomeLl'");
    view = finder.findRequiredView(source, R.id.main_bottom_menu_product_ll, "field 'mainBottomMenuProductLl'");
    target.mainBottomMenuProductLl = finder.castView(view, R.id.main_bottom_menu_product_ll, "field 'mainBottomMenuProductLl'");
    view = finder.findRequiredView(source, R.id.main_bottom_menu_team_ll, "field 'mainBottomMenuTeamLl'");
    target.mainBottomMenuTeamLl = finder.castView(view, R.id.main_bottom_menu_team_ll, "field 'mainBottomMenuTeamLl'");
    view = finder.findRequiredView(source, R.id.main_bottom_menu_news_ll, "field 'mainBottomMenuNewsLl'");
    target.mainBottomMenuNewsLl = finder.castView(view, R.id.main_bottom_menu_news_ll, "field 'mainBottomMenuNewsLl'");
    view = finder.findRequiredView(source, R.id.main_bottom_menu_my_ll, "field 'mainBottomMenuMyLl'");
    target.mainBottomMenuMyLl = finder.castView(view, R.id.main_bottom_menu_my_ll, "field 'mainBottomMenuMyLl'");
    // The five tab labels, bound the same way.
    view = finder.findRequiredView(source, R.id.main_bottom_home_tv, "field 'homeTv'");
    target.homeTv = finder.castView(view, R.id.main_bottom_home_tv, "field 'homeTv'");
    view = finder.findRequiredView(source, R.id.main_bottom_product_tv, "field 'productTv'");
    target.productTv = finder.castView(view, R.id.main_bottom_product_tv, "field 'productTv'");
    view = finder.findRequiredView(source, R.id.main_bottom_team_tv, "field 'teamTv'");
    target.teamTv = finder.castView(view, R.id.main_bottom_team_tv, "field 'teamTv'");
    view = finder.findRequiredView(source, R.id.main_bottom_news_tv, "field 'newsTv'");
    target.newsTv = finder.castView(view, R.id.main_bottom_news_tv, "field 'newsTv'");
    view = finder.findRequiredView(source, R.id.main_bottom_my_tv, "field 'myTv'");
    target.myTv = finder.castView(view, R.id.main_bottom_my_tv, "field 'myTv'");
    // The five tab icons, bound the same way.
    view = finder.findRequiredView(source, R.id.main_bottom_home_iv, "field 'homeImg'");
    target.homeImg = finder.castView(view, R.id.main_bottom_home_iv, "field 'homeImg'");
    view = finder.findRequiredView(source, R.id.main_bottom_product_iv, "field 'productImg'");
    target.productImg = finder.castView(view, R.id.main_bottom_product_iv, "field 'productImg'");
    view = finder.findRequiredView(source, R.id.main_bottom_team_iv, "field 'teamImg'");
    target.teamImg = finder.castView(view, R.id.main_bottom_team_iv, "field 'teamImg'");
    view = finder.findRequiredView(source, R.id.main_bottom_news_iv, "field 'newsImg'");
    target.newsImg = finder.castView(view, R.id.main_bottom_news_iv, "field 'newsImg'");
    view = finder.findRequiredView(source, R.id.main_bottom_my_iv, "field 'myImg'");
    target.myImg = finder.castView(view, R.id.main_bottom_my_iv, "field 'myImg'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, so the fragment keeps no references to views
    // that have been released.
    target.mainBottomMenuHomeLl = null;
    target.mainBottomMenuProductLl = null;
    target.mainBottomMenuTeamLl = null;
    target.mainBottomMenuNewsLl = null;
    target.mainBottomMenuMyLl = null;
    target.homeTv = null;
    target.productTv = null;
    target.teamTv = null;
    target.newsTv = null;
    target.myTv = null;
    target.homeImg = null;
    target.productImg = null;
    target.teamImg = null;
    target.newsImg = null;
    target.myImg = null;
  }
}
