/*
 * Measures elapsed wall-clock milliseconds between start and stop; the constructor already records
 * a start time, so stop also works without a call to start.
 */
package unnamed;

/**
 * 時間の計測に使用するクラスです。
 * あくまで、内部的にMilliSecを扱っているだけです。
 */
public final class StopWatch
{
    private long startTime;
    private long elapsedTime;
    
    public StopWatch()
    {
        startTime = System.currentTimeMillis();
    }
    
    /**
     * スタップウォッチを開始する
     */
    public final void start()
    {
        startTime = System.currentTimeMillis();
    }
    
    /**
     * スタップウォッチで計測した時間の作成
     */
    public final StopWatch stop()
    {
        // Each stop overwrites the result with the time since the latest start, and returning this
        // allows new StopWatch().stop().getElapsedTime().
        elapsedTime = System.currentTimeMillis() - startTime;
        return this;
    }
    
    /**
     * スタップウォッチで計測された時間を取得する
     * 
     * @return スタップウォッチで計測された時間(Mill-sec)
     */
    public final long getElapsedTime()
    {
        // Returns 0 until stop has been called at least once.
        return this.elapsedTime;
    }
}
