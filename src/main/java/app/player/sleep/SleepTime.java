/*
 * Mutable value holding a countdown's start as wall-clock milliseconds and its duration. The end
 * time is their sum. SleepTimer keeps one shared instance and updates it in place rather than
 * replacing it. Equality and hashing use both fields, so two instances with the same start and
 * duration are equal.
 */
package app.player.sleep;

public final class SleepTime {
  public long startTime;
  public long countDownDuration;
  
  public final long getStartTime() {
    return this.startTime;
  }
  
  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public final long getCountDownDuration() {
    return this.countDownDuration;
  }
  
  public final void setCountDownDuration(long countDownDuration) {
    this.countDownDuration = countDownDuration;
  }

  public SleepTime(long startTime, long countDownDuration) {
    this.startTime = startTime;
    this.countDownDuration = countDownDuration;
  }
  
  public String toString() {
    return "SleepTime(startTime=" + this.startTime + ", countDownDuration=" + this.countDownDuration + ")";
  }
  
  public int hashCode() {
    // Combines the two Long hashes as 31 * hash(start) + hash(duration). For values that fit in 32
    // bits, a Long hash equals the value, e.g. start 0 and duration 900,000 hash to 900,000.
    int startHash = ((Long)this.startTime).hashCode() * 31;
    return startHash + ((Long)this.countDownDuration).hashCode();
  }
  
  public boolean equals(Object that) {
    if (this != that) {
      if (that instanceof SleepTime) {
        SleepTime other = (SleepTime)that;
        boolean sameStart;
        if (this.startTime == other.startTime) {
          sameStart = true;
        } else {
          sameStart = false;
        }
        
        if (sameStart && this.countDownDuration == other.countDownDuration) {
          return true;
        }
      }
      
      return false;
    } else {
      return true;
    }
  }
}
