/*
 * One saved bank card with its id, bank name, holder name and card number. It is Serializable, so
 * a card can travel in an Intent or Bundle.
 */
package com.zenrilin.meiye.model.bank;

import java.io.Serializable;

public class CardItemVo implements Serializable {
    private String id;
    private String bankName;
    private String userName;
    private String cardNumber;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
