/*
 * Wraps a list of DatagramPacket objects, keeping the exact list reference passed to its
 * constructor.
 */
package com.mivoria.z1.database.entity.entity5;

import java.net.DatagramPacket;
import java.util.List;

public class EventPacketEntity {
    private List<DatagramPacket> packets;

    public EventPacketEntity(List<DatagramPacket> packets) {
        this.packets = packets;
    }
}
