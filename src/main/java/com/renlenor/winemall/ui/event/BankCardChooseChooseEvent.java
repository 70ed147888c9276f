/*
 * Event carrying a chosen BankCardEntity. The card is set through the constructor or the setter
 * and read back with getBankCardEntity.
 */
package com.renlenor.winemall.ui.event;

import com.renlenor.winemall.entity.BankCardEntity;

public class BankCardChooseChooseEvent {
    private BankCardEntity bankCardEntity;

    public BankCardEntity getBankCardEntity() {
        return bankCardEntity;
    }

    public void setBankCardEntity(BankCardEntity bankCardEntity) {
        this.bankCardEntity = bankCardEntity;
    }

    public BankCardChooseChooseEvent(BankCardEntity bankCardEntity){
        this.bankCardEntity=bankCardEntity;
    }
}
