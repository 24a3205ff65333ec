/*
 * Response model for editing a car. After the base response fields it carries one nested record
 * whose brand icon, default flag and user car id are strings, the same fields as the record nested
 * in AddCarResponseBean. MyCarBean is a non-static inner class, so an instance needs an enclosing
 * EditMyCarResponseBean.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class EditMyCarResponseBean extends BaseResponseBean implements Serializable {

    private MyCarBean myCar;

    public MyCarBean getMyCar() {
        return myCar;
    }

    public void setMyCar(MyCarBean myCar) {
        this.myCar = myCar;
    }
    
    public class MyCarBean implements Serializable {
        
        private String brandIcon;
        private String carDefault;
        private String userCarId;
      
        public String getBrandIcon() {
            return brandIcon;
        }
        public void setBrandIcon(String brandIcon) {
            this.brandIcon = brandIcon;
        }
        public String getCarDefault() {
            return carDefault;
        }
        public void setCarDefault(String carDefault) {
            this.carDefault = carDefault;
        }
        public String getUserCarId() {
            return userCarId;
        }
        public void setUserCarId(String userCarId) {
            this.userCarId = userCarId;
        }
    }
}
