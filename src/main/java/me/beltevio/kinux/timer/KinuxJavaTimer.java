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
	
	public void registerNewRepeatingTimer(TimerTask foo, long delay, long period){
		// Each registration makes its own Timer, so every registered task runs on a separate
		// background thread.
		Timer t = new Timer();
		t.scheduleAtFixedRate(foo, delay, period);
		this.activeTimers.add(t);
	}

	/* does not repeat, only runs once */
	public void registerNewNonRepeatingTimer(TimerTask foo, long delay_unti_execute){
		Timer t = new Timer();
		t.schedule(foo, delay_unti_execute);
		this.activeTimers.add(t);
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
