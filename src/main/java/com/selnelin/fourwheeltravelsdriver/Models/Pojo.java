package com.selnelin.fourwheeltravelsdriver.Models;

//The server's answer body: nothing reads its fields.
public class Pojo {
}
