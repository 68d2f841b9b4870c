/*
 * Pairs a single floorList string with a list of room records, each holding floor, id, name and
 * roomType as strings. No link is kept between the two parts: nothing here checks that a room's
 * floor appears in floorList.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;

public class FloorRoomsEntity {
    /**
     * A single string despite the list-like name. Any splitting into separate floors is left to
     * callers.
     */
    private String floorList;
    private List<RoomsBean> rooms;

    public String getFloorList() {
        return floorList;
    }

    public void setFloorList(String floorList) {
        this.floorList = floorList;
    }

    public List<RoomsBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    public static class RoomsBean {
        private String floor;
        private String id;
        private String name;
        private String roomType;

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }
    }
}
