/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.talrivex.car.friends.bean;

public class AddFriendHeadViewBean {
}
