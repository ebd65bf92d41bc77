/*
 * Ad network choices, each with a fixed integer code returned by getValues.
 */
package timon.group.dict.model;

public enum  AdsType {
    GOOGLE(1),
    FACEBOOK(2);
    private int values;

    AdsType(int values){
        this.values = values;
    }

    public int getValues(){
        return values;
    }
    }
