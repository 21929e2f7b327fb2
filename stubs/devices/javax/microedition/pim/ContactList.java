// Stand-in for the JSR-75 ContactList: the phone's contact list.
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
