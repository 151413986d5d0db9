/*
 * Wraps a scanned BluetoothDevice with its signal strength, a user alias and a favourite flag, and
 * makes it sortable, cloneable and parcelable. Identity rests on the wrapped device alone, while
 * ordering uses rssi and then name. Connection and pairing state are read live on each access.
 */
package cn.wandersnail.spptool.entity

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import cn.wandersnail.bluetooth.BTManager

/**
 * rssi defaults to -120 when no reading is supplied.
 */
class BTDevice(val origin: BluetoothDevice, val rssi: Int = -120) : Comparable<BTDevice>, Cloneable, Parcelable {
    var alias: String? = null
    var isFavor = false
    
    /**
     * Reads the fields in the exact order writeToParcel writes them, so changing one side without
     * the other corrupts the rebuilt object.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<BluetoothDevice>(BluetoothDevice::class.java.classLoader)!!,
        source.readInt()
    ) {
        alias = source.readString()
        isFavor = source.readInt() == 1
    }
    
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): BTDevice {
        // Object.clone makes a shallow copy, so the clone shares the same BluetoothDevice
        // instance.
        return super.clone() as BTDevice
    }
    
    override fun compareTo(other: BTDevice): Int {
        // An rssi of 0 sorts before any other value. Otherwise stronger signals come first, so -40
        // sorts before -70, and equal rssi falls back to ascending name.
        return if (this.rssi == 0 && other.rssi != 0) {
            -1
        } else if (other.rssi == 0 && this.rssi != 0) {
            1
        } else {
            val result = other.rssi.compareTo(this.rssi)
            if (result == 0) {
                getName().compareTo(other.getName())
            } else {
                result
            }
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        
        if (other !is BTDevice) {
            return false
        }
        // rssi, alias and isFavor are ignored, so two readings of the same device compare equal.
        return origin == other.origin
    }
    
    fun getName(): String {
        return if (TextUtils.isEmpty(origin.name)) "N/A" else origin.name
    }
    
    override fun hashCode(): Int {
        return origin.hashCode()
    }
    
    val isConnected: Boolean
        get() {
            // Asks BTManager for the connection on every access instead of caching the result.
            val conn = BTManager.getInstance().getConnection(origin)
            return conn != null && conn.isConnected
        }
    val isPaired: Boolean
        get() = origin.bondState == BluetoothDevice.BOND_BONDED
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(origin, 0)
        dest.writeInt(rssi)
        dest.writeString(alias)
        dest.writeInt(if (isFavor) 1 else 0)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BTDevice> = object : Parcelable.Creator<BTDevice> {
            override fun createFromParcel(source: Parcel): BTDevice {
                return BTDevice(source)
            }
            
            override fun newArray(size: Int): Array<BTDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
