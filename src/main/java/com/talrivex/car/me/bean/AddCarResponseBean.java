/*
 * Response model for adding a car. It carries the base response fields plus one nested record for
 * the added car, whose brand icon, default flag and user car id are all held as strings.
 * AddCarBean is a non-static inner class, so each instance must be created through an enclosing
 * AddCarResponseBean.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class AddCarResponseBean extends BaseResponseBean implements Serializable {

    private AddCarBean myCar;
    
    public AddCarBean getMyCar() {
        return myCar;
    }

    public void setMyCar(AddCarBean myCar) {
        this.myCar = myCar;
    }

    public class AddCarBean implements Serializable {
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
