/*
 * Plain holder pairing a ballnum with a cishu value, both kept as strings, with accessors and a
 * toString for logging.
 */
package com.tv.galsalia.module.basketball.bean;

public class BasketBallTzrecordInFo {
    private String ballnum;
    private String cishu;
    
    public String getBallnum() {
        return ballnum;
    }
    
    public void setBallnum(String ballnum) {
        this.ballnum = ballnum;
    }
    
    public String getCishu() {
        return cishu;
    }
    
    public void setCishu(String cishu) {
        this.cishu = cishu;
    }

    @Override
    public String toString() {
        return "BasketBallTzrecordInFo [ballnum=" + ballnum + ", cishu="
                + cishu + "]";
    }
    
    
    
}
