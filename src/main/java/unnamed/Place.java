/*
 * A named place: a favourite, or a search hit. id is the navigation server's id, "" when none.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds a place's id, name, position and details, gives the position's latitude and longitude as
 * the MapItem coordinates, and writes itself to a data stream and reads itself back in one fixed
 * field order: id, name, latitude, longitude, details.
 */
public class Place implements MapItem {
    public String id;
    public String name;
    public Position position;
    public String details;

    public Place(String id, String name, Position position, String details) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.details = details;
    }

    public int getLatitude() {
        return position.latitude;
    }

    public int getLongitude() {
        return position.longitude;
    }

    public String getName() {
        return name;
    }

    public void write(DataOutput out) throws IOException {
        out.writeUTF(id);
        out.writeUTF(name);
        out.writeInt(position.latitude);
        out.writeInt(position.longitude);
        // Null details are written as an empty string, so a place read back has details "" rather
        // than null.
        out.writeUTF(details != null ? details : "");
    }

    public static Place read(DataInput in) throws IOException {
        return new Place(in.readUTF(), in.readUTF(), new Position(in.readInt(), in.readInt()), in.readUTF());
    }
}
