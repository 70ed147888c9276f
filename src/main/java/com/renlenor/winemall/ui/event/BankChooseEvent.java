package com.renlenor.winemall.ui.event;

import com.renlenor.winemall.entity.BankBean;

/**
 * Carries the bank picked from the list of supported banks.
 */
public class BankChooseEvent {
    private BankBean bankBean;

    public BankChooseEvent(BankBean bankBean) {
        this.bankBean = bankBean;
    }

    public BankBean getBankBean() {
        return bankBean;
    }
}
