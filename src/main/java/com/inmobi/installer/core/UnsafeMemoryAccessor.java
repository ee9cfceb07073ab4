/*
 * Memory accessor built on sun.misc.Unsafe that implements typed reads and writes using simpler
 * ones. Doubles and floats move as their raw long and int bit patterns through the long and int
 * accessors. Booleans and single bytes go to UnsafeMemory helpers, chosen by its isBigEndian flag
 * on every call.
 */
package com.inmobi.installer.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
		public UnsafeMemoryAccessor(final Unsafe unsafe) {
			super(unsafe);
		}

  @Override
  public final double getDouble(final Object target, final long address) {
			// The 8 bytes are read as a long and their bits reinterpreted, so no numeric
			// conversion takes place.
			return Double.longBitsToDouble(this.getLong(target, address));
		}

  @Override
  public final float getFloat(final Object target, final long address) {
			return Float.intBitsToFloat(this.getInt(target, address));
		}

  @Override
  public final boolean getBoolean(final Object target, final long address) {
      // isBigEndian is checked on every call; this class does not keep the choice.
      if (UnsafeMemory.isBigEndian) {
        return UnsafeMemory.getBooleanBigEndian(target, address);
      } else {
        return UnsafeMemory.getBooleanLittleEndian(target, address);
      }
    }

  @Override
  public final void putBoolean(final Object target, final long address, final boolean value) {
      if (UnsafeMemory.isBigEndian) {
        // True is stored as byte 1 and false as byte 0.
        UnsafeMemory.putByteBigEndian(target, address, value ? (byte) 1 : (byte) 0);
      } else {
        UnsafeMemory.putByteLittleEndian(target, address, value ? (byte) 1 : (byte) 0);
      }
    }

  @Override
  public final void putByte(final Object target, final long address, final byte value) {
      if (UnsafeMemory.isBigEndian) {
        UnsafeMemory.putByteBigEndian(target, address, value);
      } else {
        UnsafeMemory.putByteLittleEndian(target, address, value);
      }
    }

  @Override
  public final void putDouble(final Object target, final long address, final double value) {
			// doubleToLongBits maps every NaN to one canonical pattern, so a NaN's payload bits
			// are not kept by this write.
			this.putLong(target, address, Double.doubleToLongBits(value));
		}

  @Override
  public final void putFloat(final Object target, final long address, final float value) {
      final int intBits = Float.floatToIntBits(value);
      // floatToIntBits likewise collapses every NaN to one canonical pattern before the int is
      // stored.
      this.putInt(target, address, intBits);
    }
	}
