// Stand-in for the JSR-75 Contact: one entry of the phone's contact list.
package javax.microedition.pim;

public interface Contact {

    int EMAIL = 103;
    int FORMATTED_NAME = 105;
    int TEL = 115;

    int countValues(int field);

    String getString(int field, int index);
}
