/*
 * Callbacks for a card list: the cards, the position of a deleted card, and loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.bank.CardItemVo;

import java.util.List;

public interface CardListView extends BaseView {

    void showCards(List<CardItemVo> cards);

    void onCardDeleted(int position);

    void showLoading();

    void hideLoading();
}
