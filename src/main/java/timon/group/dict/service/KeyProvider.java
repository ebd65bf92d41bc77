/*
 * Supplies one fixed string through getKey, with no input or state.
 */
package timon.group.dict.service;

public class KeyProvider {

    public String getKey(){
return "_FqnpyAgLiqI";
    }

}
