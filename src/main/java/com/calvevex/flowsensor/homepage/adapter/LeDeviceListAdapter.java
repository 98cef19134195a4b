/*
 * Backs a Bluetooth LE scan list with MyLeDevice entries of three kinds. Type 3 entries are
 * placeholders that initRegisterDevice builds from the registered names stored through SpUtil.
 * Types 1 and 2 hold scanned BluetoothDevice objects. addDevice either promotes a matching
 * placeholder to type 1 or appends a new entry and sorts the list ascending by type, so
 * placeholders trail. DeleteItem removes a row and its name from the stored '&'-separated string,
 * and getView draws each kind with its own icon, reusing row views through ViewHolder.
 */
package com.calvevex.flowsensor.homepage.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.utils.app.SpUtil;

import java.util.ArrayList;
import java.util.Collections;

public class LeDeviceListAdapter extends BaseAdapter {
    /**
     * Rows in display order; getView, getItem and the position-based getters all index straight
     * into this list.
     */
    private ArrayList<MyLeDevice> mLeDevices;
    private LayoutInflater mInflator;


    public LeDeviceListAdapter(Context context) {
        super();
        mLeDevices = new ArrayList<MyLeDevice>();
        mInflator = LayoutInflater.from(context);
    }

    /**
     * One row: either a placeholder with only a name (type 3, null device) or a scanned device;
     * mDeviceName is set only for placeholders.
     */
    public class MyLeDevice implements Comparable<MyLeDevice>{
        private BluetoothDevice ledevice;
        private int rssi;
        private int mType; //1,2,3 type 3 出现在最尾部
        private String mDeviceName;
        @Override
        public int compareTo(MyLeDevice d) {
            // Sorts ascending by type, so 1 comes before 2 and 2 before 3; types are only ever 1
            // to 3, so the subtraction cannot overflow.
            return getType()-d.getType();
        }
        public void setDeviceName(String value)
        {
            this.mDeviceName = value;
        }
        public String getDeviceName(){
            return this.mDeviceName;
        }
        public void setLedevice(BluetoothDevice dev){
            ledevice = dev;
        }
        public BluetoothDevice getLedevice(){
            return ledevice;
        }
        public void setRssi(int rssi_value){
            rssi =rssi_value;
        }
        public int getRssi(){
            return rssi;
        }
        public void setType(int value){this.mType = value;}
        public int getType(){
            return mType;
        }
    }

    /**
     * Scans existing rows first. A placeholder whose name matches takes over this device and
     * becomes type 1. A scanned row with the same name, ignoring case, makes the call a no-op and
     * keeps the first RSSI seen.
     */
    public void addDevice(BluetoothDevice device, int rssi) {
        for (MyLeDevice d : mLeDevices) {

            // A registered entry matches on its full trimmed name or its last 8 characters; a
            // shorter name is compared whole.
            if (d.getType() == 3){
                if ( d.getDeviceName().trim().equals(device.getName().trim()) ||
                        device.getName().trim().substring(Math.max(0, device.getName().trim().length()-8)).equals(d.getDeviceName().trim().substring(Math.max(0, d.getDeviceName().trim().length()-8)))){
                    d.setLedevice(device);
                    d.setRssi(rssi);
                    // The row is not re-sorted here; it keeps its slot until a later new device
                    // triggers the sort below.
                    d.setType(1);
                    return;
                }
            } else {
                if (d.getLedevice().getName().trim().compareToIgnoreCase(device.getName().trim()) ==0){
                    return;
                }
            }
        }
        MyLeDevice mld = new MyLeDevice();
        mld.setLedevice(device);
        mld.setRssi(rssi);
        // With no matching row, super users see the new device as type 1 and others see it as type
        // 2.
        if (SpUtil.getSuperUser()){
            mld.setType(1);
        } else {
            mld.setType(2);
        }
        mLeDevices.add(mld);
        // Collections.sort is stable, so rows of equal type keep their arrival order while
        // placeholders move behind scanned devices, e.g. types [3,3,2] become [2,3,3].
        Collections.sort(mLeDevices);
    }

    /**
     * Adds one type 3 placeholder per non-empty name in the stored '&'-separated string, walking
     * it backwards so the last stored name comes first; e.g. "A&B&" yields rows B, A. No sort
     * happens here.
     */
    public void initRegisterDevice() {
        String devicesName = SpUtil.getBLEDevicesInRegister();
        if (devicesName.length() != 0) {
            String[] deviceArray = devicesName.split("&");
            for (int n = deviceArray.length - 1; n >= 0; n--) {
                if (deviceArray[n].length() != 0) {
                    MyLeDevice mld = new MyLeDevice();
                    mld.setLedevice(null);
                    mld.setRssi(0);
                    mld.setDeviceName(deviceArray[n]);
                    mld.setType(3);
                    mLeDevices.add(mld);
                }
            }
        }
    }

    /**
     * Drops the row at index and strips its name from the stored registration string.
     */
    public void DeleteItem(int index){
        String deviceName = mLeDevices.get(index).getDeviceName();
        mLeDevices.remove(index);
        String devicesName = SpUtil.getBLEDevicesInRegister();
        // Prefixing '&' lets the first name match the same '&name&' pattern as later ones;
        // substring(1) drops that prefix again.
        if (devicesName.length() != 0) {
            // Removes the whole "name&" token, e.g. deleting "A" turns "A&BA&" into "BA&".
            SpUtil.setBLEDeviceInRegister(("&" + devicesName).replace("&" + deviceName + "&", "&").substring(1));
        }
    }

    /**
     * Returns null for type 3 placeholders.
     */
    public BluetoothDevice getDevice(int position) {
        return mLeDevices.get(position).getLedevice();
    }

    public MyLeDevice getMyLedDevice(int position) {return mLeDevices.get(position);}

    public int getRssi(int position){return mLeDevices.get(position).getRssi();}

    public void clear() {
        mLeDevices.clear();
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are removed or re-sorted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyLeDevice myDevice;
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            view = mInflator.inflate(R.layout.listitem_device, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceAddress = view.findViewById(R.id.device_address);
            viewHolder.deviceName = view.findViewById(R.id.device_name);
            viewHolder.ivSignal = view.findViewById(R.id.ivSignal);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        myDevice = mLeDevices.get(i);
        // Scanned rows show the device's own name and address; the icon is s3 for type 1 and u3
        // for type 2.
        if (myDevice.getType() != 3) {
            BluetoothDevice device = myDevice.getLedevice();
            final String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0)
                viewHolder.deviceName.setText(deviceName);
            else
                viewHolder.deviceName.setText("");

            if (myDevice.getType() == 1) {
                viewHolder.ivSignal.setImageResource(R.drawable.s3);
            } else if (myDevice.getType() == 2) {
                viewHolder.ivSignal.setImageResource(R.drawable.u3);
            }
            viewHolder.deviceAddress.setText(device.getAddress());
        } else {
            // Placeholders have no device, so the address is cleared explicitly, since a recycled
            // view may still hold a previous row's address.
            viewHolder.ivSignal.setImageResource(R.drawable.s0);
            viewHolder.deviceAddress.setText("");
            viewHolder.deviceName.setText(myDevice.getDeviceName());
        }
        return view;
    }


    /**
     * Keeps a row's child views in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        ImageView ivSignal;
    }
}
