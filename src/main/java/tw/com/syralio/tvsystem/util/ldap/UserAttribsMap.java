package tw.com.syralio.tvsystem.util.ldap;

import java.util.Vector;

// Maps LDAP attributes of a user to user attributes.
public class UserAttribsMap
{
    public Vector objectClassList;       // List of objectClasses
    public Vector objectClassMask;       // Flags the active object classes
    public String accNameMap;            // Attribute that contains account name
    public String displayNameMap;        // Attribute that contains display name
    public String firstNameMap;          // Attribute that contains first name
    public String lastNameMap;           // Attribute that contains last name
    public String emailMap;              // Attribute that contains the email

    /**
     * Every field starts non-null: two empty lists and empty strings, so an unset mapping reads as
     * "" rather than null.
     */
    public UserAttribsMap()
    {
        objectClassList = new Vector();
        objectClassMask = new Vector();
        accNameMap = "";
        displayNameMap = "";
        firstNameMap = "";
        lastNameMap = "";
        emailMap = "";

    }


}
