package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A person mail can be written to. Two recipients are the same when their addresses are, so a
 * recipient picked twice stands once in a field.
 */
public class Recipient implements Serializable {

    private String name;
    private String email;
    private String fullpinyin;
    private String simplepinyin;
    private boolean select;

    public Recipient() {
    }

    public Recipient(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public Recipient(String name, String email, String fullpinyin, String simplepinyin) {
        this(name, email);
        this.fullpinyin = fullpinyin;
        this.simplepinyin = simplepinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // An instanceof test is used rather than a class comparison, so a subclass instance can
        // equal a Recipient; a null argument gives false.
        if (!(o instanceof Recipient)) {
            return false;
        }
        String other = ((Recipient) o).email;
        // Two null addresses count as equal, and a null address never equals a non-null one.
        return email == null ? other == null : email.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.toLowerCase().hashCode();
    }

    /** The text a recipient token shows. */
    @Override
    public String toString() {
        // An empty or null name falls back to the address; when both are null, String.valueOf
        // yields the text "null".
        return name == null || name.length() == 0 ? String.valueOf(email) : name;
    }
}
