/*
 * Plain holder of four string values (issue, lotterynum, winnum, mynum) with accessors and a
 * toString; it has no validation or parsing.
 */
package com.tv.galsalia.module.basketball.bean;

public class BasketballTopInFo {

    private String issue;
    private String lotterynum;
    private String winnum;
    private String mynum;
    
    
    public String getIssue() {
        return issue;
    }
    
    public void setIssue(String issue) {
        this.issue = issue;
    }
    
    public String getLotterynum() {
        return lotterynum;
    }
    
    public void setLotterynum(String lotterynum) {
        this.lotterynum = lotterynum;
    }
    
    public String getWinnum() {
        return winnum;
    }
    
    public void setWinnum(String winnum) {
        this.winnum = winnum;
    }
    
    public String getMynum() {
        return mynum;
    }
    
    public void setMynum(String mynum) {
        this.mynum = mynum;
    }

    @Override
    public String toString() {
        // The output is prefixed with BasketballTop rather than the class name, so log searches
        // must use that prefix.
        return "BasketballTop [issue=" + issue + ", lotterynum="
                + lotterynum + ", winnum=" + winnum + ", mynum=" + mynum + "]";
    }
    
    
}
