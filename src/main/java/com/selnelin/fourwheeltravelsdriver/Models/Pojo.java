package com.selnelin.fourwheeltravelsdriver.Models;

//The server's answer body: paymentStatus says "success" in its message once the guest has paid.
public class Pojo {
    private String message;

    public String getMessage() {
        return message;
    }
}
