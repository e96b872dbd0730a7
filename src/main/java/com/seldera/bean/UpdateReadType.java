/*
 * Holds a private key and a type's id, version and script as set by callers, with no logic of its
 * own.
 */
package com.seldera.bean;

public class UpdateReadType {
    private String privKey;
    /**
     * An int, so an unset id reads as 0, the same as a real id of 0.
     */
    private int typeId;
    private String typeVersion;
    private String typeScript;

    public String getPrivKey() {
        return privKey;
    }

    public void setPrivKey(String privKey) {
        this.privKey = privKey;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeVersion() {
        return typeVersion;
    }

    public void setTypeVersion(String typeVersion) {
        this.typeVersion = typeVersion;
    }

    public String getTypeScript() {
        return typeScript;
    }

    public void setTypeScript(String typeScript) {
        this.typeScript = typeScript;
    }
}
