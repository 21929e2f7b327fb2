// Stand-in for the JSR-75 PIMList: the items of an opened PIM list.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
