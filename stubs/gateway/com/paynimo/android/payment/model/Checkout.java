/*
 * Stand-in for the payment gateway SDK's Checkout (the SDK is not served by any registry):
 * it keeps the request that the app builds and carries the answer of PaymentModesActivity.
 * Only the members that the app calls are here.
 */
package com.paynimo.android.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Checkout implements Serializable {
    private final MerchantRequestPayload merchantRequestPayload = new MerchantRequestPayload();
    private final MerchantResponsePayload merchantResponsePayload = new MerchantResponsePayload();
    private String merchantIdentifier, consumerIdentifier, consumerEmailID, consumerMobileNumber, consumerAccountNo;
    private final List<String[]> cartItems = new ArrayList<>();

    public void setMerchantIdentifier(String merchantIdentifier) { this.merchantIdentifier = merchantIdentifier; }
    public void setTransactionIdentifier(String identifier) { merchantRequestPayload.transaction.identifier = identifier; }
    public void setTransactionReference(String reference) { merchantRequestPayload.transaction.reference = reference; }
    public void setTransactionType(String type) { merchantRequestPayload.transaction.type = type; }
    public void setTransactionSubType(String subType) { merchantRequestPayload.transaction.subType = subType; }
    public void setTransactionCurrency(String currency) { merchantRequestPayload.transaction.currency = currency; }
    public void setTransactionAmount(String amount) { merchantRequestPayload.transaction.amount = amount; }
    public void setTransactionDateTime(String dateTime) { merchantRequestPayload.transaction.dateTime = dateTime; }
    public void setConsumerIdentifier(String consumerIdentifier) { this.consumerIdentifier = consumerIdentifier; }
    public void setConsumerEmailID(String consumerEmailID) { this.consumerEmailID = consumerEmailID; }
    public void setConsumerMobileNumber(String consumerMobileNumber) { this.consumerMobileNumber = consumerMobileNumber; }
    public void setConsumerAccountNo(String consumerAccountNo) { this.consumerAccountNo = consumerAccountNo; }

    public void addCartItem(String... item) { cartItems.add(item); }

    public MerchantRequestPayload getMerchantRequestPayload() { return merchantRequestPayload; }
    public MerchantResponsePayload getMerchantResponsePayload() { return merchantResponsePayload; }

    public static class MerchantRequestPayload implements Serializable {
        private final Transaction transaction = new Transaction();
        public Transaction getTransaction() { return transaction; }
    }

    public static class Transaction implements Serializable {
        public String identifier, reference, type, subType, currency, amount, dateTime;
        public String getType() { return type; }
        public String getSubType() { return subType; }
    }

    //The gateway's answer: PaymentModesActivity fills it.
    public static class MerchantResponsePayload implements Serializable {
        public String merchantTransactionIdentifier = "";
        private final PaymentMethod paymentMethod = new PaymentMethod();
        public String getMerchantTransactionIdentifier() { return merchantTransactionIdentifier; }
        public PaymentMethod getPaymentMethod() { return paymentMethod; }
    }

    public static class PaymentMethod implements Serializable {
        public String bankSelectionCode = "", instrumentAliasName = "";
        private final PaymentTransaction paymentTransaction = new PaymentTransaction();
        public String getBankSelectionCode() { return bankSelectionCode; }
        public String getInstrumentAliasName() { return instrumentAliasName; }
        public PaymentTransaction getPaymentTransaction() { return paymentTransaction; }
    }

    public static class PaymentTransaction implements Serializable {
        public String statusCode = "", statusMessage = "", errorMessage = "", amount = "", dateTime = "", identifier = "",
                bankReferenceIdentifier = "", refundIdentifier = "", balanceAmount = "";
        private final Instruction instruction = new Instruction();
        public String getStatusCode() { return statusCode; }
        public String getStatusMessage() { return statusMessage; }
        public String getErrorMessage() { return errorMessage; }
        public String getAmount() { return amount; }
        public String getDateTime() { return dateTime; }
        public String getIdentifier() { return identifier; }
        public String getBankReferenceIdentifier() { return bankReferenceIdentifier; }
        public String getRefundIdentifier() { return refundIdentifier; }
        public String getBalanceAmount() { return balanceAmount; }
        public Instruction getInstruction() { return instruction; }
    }

    public static class Instruction implements Serializable {
        public String id = "", statusCode = "", errorcode = "";
        public String getId() { return id; }
        public String getStatusCode() { return statusCode; }
        public String getErrorcode() { return errorcode; }
    }
}
