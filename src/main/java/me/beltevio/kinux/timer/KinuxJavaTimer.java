package me.beltevio.kinux.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KinuxJavaTimer {
	private List<Timer> activeTimers;
	
	public KinuxJavaTimer() {
		this.activeTimers = new ArrayList<Timer>();
	}
	
	public Timer registerNewRepeatingTimer(TimerTask task, long delay, long period){
		// Each registration makes its own Timer, so every registered task runs on a separate
		// background thread; cancelTimer ends that thread.
		Timer t = new Timer();
		t.scheduleAtFixedRate(task, delay, period);
		this.activeTimers.add(t);
		return t;
	}

	/* does not repeat, only runs once; its Timer ends once the task has run */
	public void registerNewNonRepeatingTimer(final TimerTask task, long delay){
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				task.run();
				t.cancel();
			}
		}, delay);
		this.activeTimers.add(t);
	}
	
	/* cancels one registered timer, which then leaves the list */
	public void cancelTimer(Timer t){
		t.cancel();
		this.activeTimers.remove(t);
	}
	
	/* cancels all registered timers */
	public void cancelAllTimers(boolean broadcast){
		
		if(broadcast){
			for(int i = 0; i < this.activeTimers.size(); i++){
				this.activeTimers.get(i).cancel();
			
				// The number shown is the position in registration order, starting at 0.
				System.out.println("[KinuxLib] KinuxJavaTimer #" + i + " has been cancelled.");
			}
		} else{
			for(int i = 0; i < this.activeTimers.size(); i++){
				this.activeTimers.get(i).cancel();
			}
		}
	}
	
}
